package unnamed;

/**
 * The game. The launcher starts it and then calls tick() at a fixed rate; what goes wrong on the
 * way is left in error for the launcher to show.
 */
public class client {
    public static client instance;

    /** Camera mode: 0 follows the local player, 1 is the free camera. */
    static int cameraMode;
    /** The camera's zoom. */
    static int cameraZoom = 32768 * -1266281787;
    /** Height of the camera's focus above the ground. */
    static int focusHeight;
    /** Free camera speeds, fast and normal. */
    static int fastCameraSpeed = 20 * -74646943;
    static int normalCameraSpeed = 10 * 363212919;
    /** Free camera heading, vertical direction and speed. */
    static int cameraHeading = 1769014233;
    static int cameraVertical = -677663209;
    static int cameraSpeed;
    /** Last pointer position, turn and tilt rates, yaw and pitch. */
    static int lastPointerY;
    static int lastPointerX;
    static int pitchInput;
    static int yawInput;
    static int cameraYaw;
    static int yawRate;
    static int pitchRate;
    static int cameraPitch = -2013061760;

    public int ticks;
    public String error;
    /** The game cycle, one a tick (read x-16093125). */
    static int cycle;
    /** Scrollbar thumb drag state (CosineEasing.handleScrollbar) and the mouse wheel's turn. */
    static boolean scrollDragging;
    static int scrollThumbMargin;
    static int mouseWheelRotation;
    /**
     * The interface input pass (AvatarLook.layoutWidgets): its event queues, the groups mounted in
     * containers by container key, the dragged, anchored, hovered and drop components, the key
     * binding filter, the game view origin, the var/inventory/stat change rings and the update
     * cycles that fire transmit listeners, and the wheel turn aimed at a group.
     */
    static NodeList eventQueue = new NodeList();
    static NodeList releaseQueue = new NodeList();
    static NodeList timerQueue = new NodeList();
    static LruCache objectCache = new LruCache(64, null);
    static CacheDefinition anchorEntity;
    static CacheDefinition dragSource;
    static CacheDefinition hoverWidget;
    static CacheDefinition dropTarget;
    static boolean dragActive;
    static boolean disabled;
    static boolean anchorActive;
    static int dragOffsetX;
    static int dragOffsetY;
    static int anchorX;
    static int anchorY;
    static int hitMode;
    static int hitKey;
    static int viewX;
    static int viewY;
    static int varChangeCount;
    static int invChangeCount;
    static int statChangeCount;
    static final int[] changedVars = new int[32];
    static final int[] changedInventories = new int[32];
    static final int[] changedStats = new int[32];
    static int chatCycle;
    static int friendsCycle;
    static int clanCycle;
    static int stockCycle;
    static int miscCycle;
    static int tradeCycle;
    static int transmitCycle;
    static int mouseWheelGroup;
    static int mouseWheelPending;
    /** Read * 218161177 (AvatarLook.getClientCounter). */
    static int counter;
    final com.allabex.jagex3.client.input.softkeyboard.SoftKeyboard softKeyboard = new com.allabex.jagex3.client.input.softkeyboard.SoftKeyboard();
    /** The settings from the data store, the login timings record and the game server connection. */
    public SettingsLoader settings;
    public SaveState saveState = new SaveState();
    public SocketConnection connection;
    /** The textures in use (data store archive 9, their sprites archive 11) and the map's region definitions. */
    static InstrumentTone[] textures;
    static MapRegion[] regions;
    /**
     * The sound: every sound plays through the mixer, whose blocks go to the host's audio output
     * (16-bit mono at 22050 Hz), and the music track from the data store (archive 6).
     */
    static Mixer sound;
    static MidiTrack music;
    android.media.AudioTrack audioOutput;

    /** Sets the game up: the local player stands in the middle of the loaded map. */
    public void start() {
        Game.localPlayer = new Actor2();
        Game.localPlayer.x = (52 * 128 + 64) * -1233877013;
        Game.localPlayer.y = (52 * 128 + 64) * -1927061481;
        System.out.println("game started");
        Game.localPlayer.pathX[0] = 54;
        Game.localPlayer.pathX[1] = 53;
        Game.localPlayer.pathY[0] = Game.localPlayer.pathY[1] = 52;
        Game.localPlayer.pathLength = 2;
        CacheDefinition.setStores(new Archive(0), 0);
        ModelIndex.archive = new Archive(0);
        ArchiveIndex.dataStore = new Archive(10);
        CacheDefinition.initStores(new Archive(3), new Archive(7), new Archive(8), new Archive(13));
        CacheDefinition.loadGroup(0);
        System.out.println("interface group 0: " + DefinitionCache2.definitions[0].length + " components");
        // The interface input pass takes the root group's components where their offsets and sizes place them.
        for (CacheDefinition component : DefinitionCache2.definitions[0]) {
            component.originX = component.offsetX * -461491453 * 1147328377;
            component.originY = component.offsetY * -639439137 * 1236676389;
            component.layoutWidth = component.width * 91982499 * 885991;
            component.layoutHeight = component.height * -2145021049 * 1241318063;
        }
        Widgets.entries = DefinitionCache2.definitions[0];
        // The local player's look: the default kits of the kit definitions, placeholder palettes.
        KitDefinitions.archive = new Archive(0);
        KitDefinition.count = KitDefinitions.archive.getFileCount(3, 0) * -2023775937;
        AvatarLook.colorsToFind = new short[] {0, 1000, 2000, 3000, 4000};
        AvatarLook.colorsToReplace = new short[][] {{0, 100, 200}, {1000, 1100}, {2000, 2100}, {3000, 3100}, {4000, 4100}};
        KitColors.secondaryColorsToFind = new short[] {500, 1500, 2500, 3500, 4500};
        AvatarLook.secondaryColorsToReplace = new short[][] {{500, 600}, {1500}, {2500}, {3500}, {4500}};
        Game.localPlayer.look = new AvatarLook();
        Game.localPlayer.look.applyAppearance(null, new int[5], false, -1);
        LitModel lookModel = (LitModel) Game.localPlayer.look.getModel(null, 0, null, 0, 0);
        System.out.println("local player look: kits " + java.util.Arrays.toString(Game.localPlayer.look.equipment)
            + ", lit model of " + (lookModel == null ? 0 : lookModel.faceCount) + " faces");
        this.saveState.setLevel(1);
        this.settings = new SettingsLoader();
        this.settings.loadSettingsFromArchive(new Archive(0));
        this.saveState.finishRound();
        System.out.println("settings loaded from the data store in " + this.saveState.totalTime * 648939099379180903L + " ms");
        Archive textureArchive = new Archive(9);
        textures = new InstrumentTone[textureArchive.getFileCount(0, 0)];
        for (int i = 0; i < textures.length; ++i) {
            textures[i] = new InstrumentTone(new ByteBuffer(textureArchive.getFile(0, i, (byte) 0)));
            textures[i].fillSamples(0.8, 128, new Archive(11));
        }
        System.out.println(textures.length + " textures built");
        // The map around the local player (archive 5): the region definitions, then the ground of
        // the 13x13 chunks of the scene, each from the terrain region's chunk at the same place
        // (wrapping at 64 tiles), unturned.
        Archive map = new Archive(5);
        regions = new MapRegion[map.getFileCount(1, 0)];
        for (int i = 0; i < regions.length; ++i) {
            regions[i] = new MapRegion();
            regions[i].decodeFrom(new ByteBuffer(map.getFile(1, i, (byte) 0)), i, 0);
            System.out.println("region " + regions[i].getIdSlot(0) + " " + regions[i].getName((byte) 0) + ", blocks " + regions[i].getMinXSlot(0) + ".." + regions[i].getMaxXSlot(0));
        }
        byte[] terrain = map.getFile(0, 0, (byte) 0);
        for (int x = 0; x < 104; x += 8) {
            for (int y = 0; y < 104; y += 8) {
                CubicEasing.applyRegion(terrain, 0, x, y, 0, x & 63, y & 63, 0, Collision2.collisionMaps, 0);
            }
        }
        // A sound effect (archive 4) of 0.1 s, started again by its timer every half second, three times.
        sound = new Mixer();
        Envelope shape = new Envelope();
        shape.loadSegmentA(new ByteBuffer(new Archive(4).getFile(0, 0, (byte) 0)));
        SoundEffect effect = new SoundEffect(shape, 2205);
        sound.enqueueHead(effect);
        sound.insertSorted(sound.timedNodes.sentinel.next, new SoundTimer(effect, 11025, 3));
        this.audioOutput = new android.media.AudioTrack(android.media.AudioManager.STREAM_MUSIC, 22050,
            android.media.AudioFormat.CHANNEL_OUT_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, 8820, android.media.AudioTrack.MODE_STREAM);
        this.audioOutput.play();
        music = MidiTrack.loadMusic(new Archive(6), 0, 0);
        music.buildNoteMap();
        System.out.println("music track: " + music.midiData.length + " bytes of standard MIDI");
        this.login();
    }

    /** Mixes the sound of one tick, 20 ms or 441 samples, and writes it to the audio output. */
    void writeSound() {
        int[] block = new int[441];
        sound.writeSamples(block, 0, block.length);
        byte[] pcm = new byte[block.length * 2];
        for (int i = 0; i < block.length; ++i) {
            int sample = Math.max(-32768, Math.min(32767, block[i]));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        System.out.println("sound: " + this.audioOutput.write(pcm, 0, pcm.length) + " bytes written");
    }

    /**
     * Connects to the game server that ClientConfig names, sends the SaveState record (the settings
     * load's round and the connect time) and reads the server's answer; failing that, sets error.
     */
    void login() {
        try {
            this.saveState.markTickStamp();
            this.connection = new SocketConnection(new java.net.Socket(ClientConfig.instance.host, ClientConfig.instance.port), 5000, 5000);
            this.saveState.advanceTick(0);
            ByteBuffer record = new ByteBuffer(new byte[14]);
            this.saveState.writeState(record);
            this.connection.write(record.data, 0, record.position * 659177565);
            System.out.println("logged in: the game server answered " + this.connection.readUnsignedByte());
        } catch (java.io.IOException e) {
            this.error = "Cannot reach the game server at " + ClientConfig.instance.host + ":" + ClientConfig.instance.port + " (" + e + ")";
        }
    }

    com.allabex.jagex3.client.input.softkeyboard.SoftKeyboard getSoftKeyboard(int unused) {
        return this.softKeyboard;
    }

    /** One game tick: takes the SDK's results, then moves the camera from the input. */
    public void tick() {
        ++ticks;
        for (AuthResult result; (result = AuthSdk.resultQueue.poll()) != null; ) {
            System.out.println("sdk result " + result.responseCode + " " + result.value);
        }
        cycle += 1443293427;
        CacheDefinition.updateEntityPosition(Game.localPlayer, 0, 0);
        // The interface input pass; its events go to the scripts.
        InputHandler.input.update(0);
        AvatarLook.layoutWidgets(Widgets.entries, -1, 0, 0, 800, 480, 0, 0, 0);
        for (NodeList queue : new NodeList[] {eventQueue, releaseQueue, timerQueue}) {
            for (BaseDefinition event = queue.firstNode(); event != null; event = queue.nextNode()) {
                event.remove();
                ScriptEvents.run((ColorTags) event);
            }
        }
        InputHandler.input.clicked = false;
        InputHandler.input.pressedKeyCount = 0;
        for (InstrumentTone texture : textures) {
            // The game shows its textures every tick, so each is marked for rebuilding as it moves.
            texture.dirty = true;
            texture.shiftSamplesPhase(1);
        }
        this.writeSound();
        ClientTaskHandler.updateCamera((byte) 0);
        CameraPitch.yaw = cameraYaw * -1466377125 * -1415511891;
        System.out.println("tick " + ticks + ": camera at " + CameraState.focusX * -1081578499 + ","
            + CameraOffset.focusY * 1299214811 + "," + Rotation.focusZ * 2036389331 + " yaw "
            + cameraYaw * -1466377125 + " pitch " + cameraPitch * 1346298611 + " zoom " + cameraZoom * 1389206541);
    }
}
