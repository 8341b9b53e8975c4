/*
 * Supplies fresh DefaultTask objects through the ClassProvider accessors, turns runtime failures
 * into WrappedException objects whose context string grows as they pass through nested catch
 * blocks, and advances the camera by one step per updateCamera call. In camera mode 0 the focus
 * point chases the local player, snapping when it is more than 500 units off on either axis and
 * otherwise closing a sixteenth of the gap, while zoom follows the terrain around the focus. In
 * mode 1 keys steer the focus with acceleration and decay. Both modes then share the yaw and pitch
 * smoothing, fed by pointer drags or by keys.
 */
package unnamed;

public class ClientTaskHandler implements ClassProvider {


    @Override
    public Chat getFirst() {
        return new DefaultTask();
    }

    @Override
    public Chat getSecond() {
        return new DefaultTask();
    }

    @Override
    public Chat getByIndex(byte index) {
        // Any runtime failure is rethrown wrapped with this method's own context label.
        try {
            return new DefaultTask();
        } catch (RuntimeException e) {
            throw wrapException(e, "hi.an(" + ')');
        }
    }

    /**
     * Returns rather than throws, so callers write throw wrapException(...). An exception that is
     * already a WrappedException gets the new label appended after a space and comes back as the
     * same object, so labels pile up as it passes outward: wrapping with "a" and then with "b"
     * leaves the context "a b". Anything else is wrapped in a new WrappedException carrying only
     * this label.
     */
    public static WrappedException wrapException(Throwable t, String context) {
        try {
            WrappedException wrapped;
            if (t instanceof WrappedException) {
                wrapped = (WrappedException)t;
                wrapped.context = wrapped.context + " " + context;
            } else {
                wrapped = new WrappedException(t, context);
            }

            return wrapped;
        } catch (RuntimeException e) {
            throw wrapException(e, "hi.ab(" + ')');
        }
    }


    /**
     * Runs one camera tick: moves the focus point and zoom for the current mode, then updates yaw
     * and pitch from pointer or key input and resets pitch when it reads below 128 or above 383.
     * Any runtime failure is rethrown wrapped with a context label.
     */
    static final void updateCamera(byte dummy) {
        try {
            // Mode 0: follow the local player.
            if(client.cameraMode * -1005622555 == 0) {
                int targetX = Game.localPlayer.x * -1781569341;
                int targetY = Game.localPlayer.y * -1943021657;
                // jump straight to the player when the focus point is too far away
                if(CameraState.focusX * -1081578499 - targetX < -500 || CameraState.focusX * -1081578499 - targetX > 500 || CameraOffset.focusY * 1299214811 - targetY < -500 || CameraOffset.focusY * 1299214811 - targetY > 500) {
                    // Snapping first means the easing below starts close by instead of crossing a
                    // long distance a sixteenth at a time.
                    CameraState.focusX = targetX * 1046301013;
                    CameraOffset.focusY = targetY * -368827821;
                }

                // Each tick closes a sixteenth of the remaining gap, truncated toward zero: a gap
                // of 40 moves 2 units, a gap of -20 moves -1, and any gap smaller than 16 in size
                // leaves the focus where it is.
                if(targetX != CameraState.focusX * -1081578499) {
                    CameraState.focusX += (targetX - CameraState.focusX * -1081578499) / 16 * 1046301013;
                }

                if(targetY != CameraOffset.focusY * 1299214811) {
                    CameraOffset.focusY += (targetY - CameraOffset.focusY * 1299214811) / 16 * -368827821;
                }

                // Shifting by 7 turns a position into a tile index at 128 units per tile, e.g.
                // 1300 becomes 10.
                int tileX = CameraState.focusX * -1081578499 >> 7;
                int tileY = CameraOffset.focusY * 1299214811 >> 7;
                int groundHeight = LocDefinition.getTileHeight(CameraState.focusX * -1081578499, CameraOffset.focusY * 1299214811, CameraConfig.plane * -882852063, 1641283974);
                int maxRise = 0;
                int rise;
                int zoom;
                int y;
                int plane;
                // The 9 by 9 tile square around the focus is scanned only when its tile indices
                // stay within 0 to 103; near the edge maxRise stays 0. The variable zoom serves as
                // the tile X loop counter here and only later holds the zoom target.
                if(tileX > 3 && tileY > 3 && tileX < 100 && tileY < 100) {
                    for(zoom = tileX - 4; zoom <= tileX + 4; ++zoom) {
                        for(y = tileY - 4; y <= tileY + 4; ++y) {
                            plane = CameraConfig.plane * -882852063;
                            // When the current plane is below 3 and plane 1 of this tile has the
                            // setting bit of value 2, the height is read from the plane above.
                            if(plane < 3 && 2 == (Collision2.tileSettings[1][zoom][y] & 2)) {
                                ++plane;
                            }

                            // Only the largest positive difference between the focus ground height
                            // and a sampled tile height is kept.
                            rise = groundHeight - Collision2.tileHeights[plane][zoom][y];
                            if(rise > maxRise) {
                                maxRise = rise;
                            }
                        }
                    }
                }

                // The zoom target is 192 per unit of that rise, clamped to 32768..98048: a rise of
                // 300 gives 57600, no rise gives the floor 32768, and a rise of 600 would give
                // 115200 and is capped.
                zoom = maxRise * 192;
                if(zoom > 98048) {
                    zoom = 98048;
                }

                if(zoom < 32768) {
                    zoom = 32768;
                }

                // Zoom rises toward a larger target by a 24th of the gap per tick but falls toward
                // a smaller one by only an 80th, so for a gap of 2400 it moves +100 or -30 per
                // tick.
                if(zoom > client.cameraZoom * 1389206541) {
                    client.cameraZoom += (zoom - client.cameraZoom * 1389206541) / 24 * -1266281787;
                } else if(zoom < client.cameraZoom * 1389206541) {
                    client.cameraZoom += (zoom - client.cameraZoom * 1389206541) / 80 * -1266281787;
                }

                // Focus height comes from the ground under the player, not under the eased focus
                // point, less client.focusHeight.
                Rotation.focusZ = (LocDefinition.getTileHeight(Game.localPlayer.x * -1781569341, Game.localPlayer.y * -1943021657, CameraConfig.plane * -882852063, 1601464522) - client.focusHeight * 549791073) * 1812417115;
            } else if(1 == client.cameraMode * -1005622555) {
                ModelList.processCameraInput((byte) -12);
                int direction;
                // direction is an angle on a 2048-step circle, matching the 2047 mask used with
                // the sine tables below; key 33 gives 0, key 49 gives 1024, and neither leaves -1,
                // meaning no horizontal heading.
                if(InputHandler.input.isKeyDown(33, 393875082)) {
                    direction = 0;
                } else if(InputHandler.input.isKeyDown(49, -1306106692)) {
                    direction = 1024;
                } else {
                    direction = -1;
                }

                // Keys 48 and 50 take the angle halfway toward 1536 or 512: with 0 they give 1792
                // or 256, with 1024 they give 1280 or 768, and alone they give 1536 or 512.
                if(InputHandler.input.isKeyDown(48, -1664130535)) {
                    if(direction == 0) {
                        direction = 1792;
                    } else if(direction == 1024) {
                        direction = 1280;
                    } else {
                        direction = 1536;
                    }
                } else if(InputHandler.input.isKeyDown(50, -496099502)) {
                    if(direction == 0) {
                        direction = 256;
                    } else if(1024 == direction) {
                        direction = 768;
                    } else {
                        direction = 512;
                    }
                }

                int vertical;
                if(InputHandler.input.isKeyDown(35, -685118148)) {
                    vertical = -1;
                } else if(InputHandler.input.isKeyDown(51, -1202373625)) {
                    vertical = 1;
                } else {
                    vertical = 0;
                }

                int targetSpeed;
                // Heading and vertical are stored only while a key is held, so the camera coasts
                // in its last direction while the speed decays. The target speed is 16 times the
                // fast setting while key 81 is down, else 16 times the normal setting.
                if(direction < 0 && vertical == 0) {
                    targetSpeed = 0;
                } else {
                    boolean fast = InputHandler.input.isKeyDown(81, -1554920902);
                    targetSpeed = (fast ? client.fastCameraSpeed * 593308065 : -1293506233 * client.normalCameraSpeed) * 16;
                    client.cameraHeading = direction * -1769014233;
                    client.cameraVertical = vertical * 677663209;
                }

                // Speed climbs by an eighth of the target per tick and is capped at it, but above
                // the target drops to a tenth of itself each tick: for a target of 160 it climbs
                // 20, 40 ... 160 over eight ticks, and after release goes 16, 1, 0.
                if(client.cameraSpeed * -152415513 < targetSpeed) {
                    client.cameraSpeed += targetSpeed / 8 * -1627610921;
                    if(client.cameraSpeed * -152415513 > targetSpeed) {
                        client.cameraSpeed = targetSpeed * -1627610921;
                    }
                } else if(client.cameraSpeed * -152415513 > targetSpeed) {
                    client.cameraSpeed = client.cameraSpeed * -152415513 / 10 * -1627610921;
                }

                if(client.cameraSpeed * -152415513 > 0) {
                    // Per-tick distance is speed/16, split by the sine and cosine of heading minus
                    // camera yaw masked to 0..2047, each product divided by 65536. A heading below
                    // 0 allows only vertical movement.
                    int step = client.cameraSpeed * -152415513 / 16;
                    if(client.cameraHeading * -1810451561 >= 0) {
                        int angle = client.cameraHeading * -1810451561 - CameraPitch.yaw * -547855579 & 2047;
                        int sin = Engine.sine[angle];
                        int cos = Engine.cosine[angle];
                        CameraState.focusX += step * sin / 65536 * 1046301013;
                        CameraOffset.focusY += step * cos / 65536 * -368827821;
                    }

                    if(client.cameraVertical * 108631641 != 0) {
                        // Vertical moves add step times the sign to focusZ, and any result above 0
                        // is pulled back to 0.
                        Rotation.focusZ += step * (client.cameraVertical * 108631641) * 1812417115;
                        if(Rotation.focusZ * 2036389331 > 0) {
                            Rotation.focusZ = 0;
                        }
                    }
                } else {
                    // Once stopped, heading and vertical are reset to fixed values.
                    client.cameraHeading = 1769014233;
                    client.cameraVertical = -677663209;
                }

                if(InputHandler.input.isKeyDown(13, 284217635)) {
                    LayoutHelper.handleCameraKey(-1087786944);
                }
            }

            // While dragging, yaw and pitch inputs come from how far the active pointer moved
            // since the last tick, with X measured as last minus new. The stored last position
            // becomes the midpoint of old and new unless the delta is exactly 1 or -1, in which
            // case it takes the new value: last y 100 and new y 110 store 105, so the next tick at
            // 110 sees a delta of 5.
            if(ClientState2.pointerDragMode == InputHandler.input.mode) {
                int x = InputHandler.input.pointerX[InputHandler.input.pointerIndex * -58199135];
                int y = InputHandler.input.pointerY[InputHandler.input.pointerIndex * -58199135];
                int deltaY = y - client.lastPointerY * 228971565;
                client.pitchInput = 1621258426 * deltaY;
                client.lastPointerY = 77831077 * (deltaY != -1 && 1 != deltaY ? (y + client.lastPointerY * 228971565) / 2 : y);
                int deltaX = client.lastPointerX * 410495901 - x;
                client.yawInput = 561842618 * deltaX;
                client.lastPointerX = (-1 != deltaX && 1 != deltaX ? (x + client.lastPointerX * 410495901) / 2 : x) * -626314571;
            } else {
                // Without dragging, keys 96 and 97 pull yaw input a quarter of the way toward -72
                // or 72 each tick, and with neither it halves toward 0; from 0 with key 97 held it
                // goes 18, 31, 41. Keys 98 and 99 do the same for pitch with 36 and -36.
                if(InputHandler.input.isKeyDown(96, -2121817218)) {
                    client.yawInput += (-72 - client.yawInput * 357987189) / 4 * 280921309;
                } else if(InputHandler.input.isKeyDown(97, -949349927)) {
                    client.yawInput += (72 - client.yawInput * 357987189) / 4 * 280921309;
                } else {
                    client.yawInput = client.yawInput * 357987189 / 2 * 280921309;
                }

                if(InputHandler.input.isKeyDown(98, -1811608392)) {
                    client.pitchInput += (36 - client.pitchInput * -865313803) / 4 * 810629213;
                } else if(InputHandler.input.isKeyDown(99, -760386709)) {
                    client.pitchInput += (-36 - client.pitchInput * -865313803) / 4 * 810629213;
                } else {
                    client.pitchInput = client.pitchInput * -865313803 / 2 * 810629213;
                }

                // Tracking pointer 0 here lets a drag that starts next tick measure its first
                // delta from a current position rather than a stale one.
                client.lastPointerY = InputHandler.input.pointerY[0] * 77831077;
                client.lastPointerX = InputHandler.input.pointerX[0] * -626314571;
            }

            // Yaw advances by the rate set on the previous tick, wrapped into 0..2047, and only
            // afterwards are the rates derived from half the current inputs, so the applied turn
            // lags input by one tick.
            client.cameraYaw = (client.cameraYaw * -1466377125 + client.yawRate * 172783673 & 2047) * -1979124781;
            client.cameraPitch += client.pitchRate * 75271;
            client.yawRate = client.yawInput * 357987189 / 2 * -1944979959;
            client.pitchRate = client.pitchInput * -865313803 / 2 * -1014812371;
            // Pitch reading below 128 or above 383 is reset to a fixed value.
            if(client.cameraPitch * 1346298611 < 128) {
                client.cameraPitch = -2013061760;
            }

            if(client.cameraPitch * 1346298611 > 383) {
                client.cameraPitch = -1795599803;
            }

        } catch (RuntimeException e) {
            // This label joins any label already on the exception.
            throw wrapException(e, "hi.cj(" + ')');
        }
    }
}
