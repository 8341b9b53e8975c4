/*
 * Mixes a set of SampleWriter sources into a shared int buffer and fires TimedNode callbacks at
 * exact sample positions inside a block. Each synchronized render or skip entry point splits its
 * request at the next event. It renders or skips up to that point through renderSamples or
 * skipSamples, then calls rebaseDelays so the elapsed count is taken out of every delay. It then
 * asks the head node for a new delay through computeDelay and either drops the node or reinserts
 * it in order. bufferedSamples and nextEventSample together act as the clock, and delays count
 * from the last rebase, not from the start of the current block.
 */
package unnamed;

/**
 * Mixes every source in sources and fires timed nodes from timedNodes, which is kept sorted by
 * delay. The head's delay is cached in nextEventSample, which is -1 when nothing is scheduled.
 */
public class Mixer extends SampleWriter {
    /**
     * Scheduled nodes behind a sentinel; an empty schedule is the case where sentinel.next is the
     * sentinel itself, which the head-refresh code checks.
     */
    Tile timedNodes;
    /**
     * Sources, visited in list order by every render and skip walk below.
     */
    Tile sources;
    /**
     * Samples rendered or skipped since the last rebase, counted from the same point as every
     * delay. Example: with nextEventSample 1000 and blocks of 256 it reads 256, 512 and 768, and
     * the fourth block reaches the event after 232 samples.
     */
    int bufferedSamples;
    int nextEventSample;

    /**
     * Starts with no sources, no scheduled nodes and the clock at zero, and -1 puts every entry
     * point on its idle path.
     */
    public Mixer() {
        this.sources = new Tile();
        this.timedNodes = new Tile();
        this.bufferedSamples = 0;
        this.nextEventSample = -1;
    }

    /**
     * Every drop variant calls the source's own remove() rather than a method of sources. The
     * mixer lock keeps it from interleaving with a render call.
     */
    public final synchronized void dropThird(SampleWriter source) {
        source.remove();
    }

    /**
     * Every enqueue variant adds to sources under the mixer lock. A source therefore joins
     * between render calls, never partway through one.
     */
    public final synchronized void enqueueHead(SampleWriter source) {
        this.sources.add(source);
    }

    /**
     * Like dropThird, asks the source to remove itself under the mixer lock.
     */
    public final synchronized void dropFirst(SampleWriter source) {
        source.remove();
    }

    /**
     * Calls sources.add exactly as enqueueHead does.
     */
    public final synchronized void enqueueLast(SampleWriter source) {
        this.sources.add(source);
    }

    public final synchronized void enqueueFront(SampleWriter source) {
        this.sources.add(source);
    }

    public final synchronized void enqueueBack(SampleWriter source) {
        this.sources.add(source);
    }

    public final synchronized void enqueueTail(SampleWriter source) {
        this.sources.add(source);
    }

    public final synchronized void dropFourth(SampleWriter source) {
        source.remove();
    }

    public final synchronized void dropSecond(SampleWriter source) {
        source.remove();
    }

    /**
     * Takes a node out of the schedule, then reads the new head's delay into nextEventSample, or
     * -1 once only the sentinel is left. The entry points call this after setting delay to 0 when
     * computeDelay returned a negative value. Only the head is read, so the order of the remaining
     * nodes is unchanged.
     */
    void removeNode(TimedNode node) {
        node.remove();
        node.unlink();
        BaseDefinition first = this.timedNodes.sentinel.next;
        if (first == this.timedNodes.sentinel) {
            this.nextEventSample = -1;
        } else {
            this.nextEventSample = ((TimedNode)first).delay;
        }

    }

    /**
     * Skips length samples with the same event splitting as writeBlock, but moves sources forward
     * through skipSamples, so no buffer is touched.
     */
    @Override
    public final synchronized void fastForward(int length) {
        do {
            // With nothing scheduled, bufferedSamples is left where it was, because there is no
            // delay to measure against.
            if(this.nextEventSample < 0) {
                this.skipSamples(length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.skipSamples(length);
                return;
            }

            // Samples left before the event; the skip and the clock both advance by this amount
            // before the head node is consulted.
            int step = this.nextEventSample - this.bufferedSamples;
            this.skipSamples(step);
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    @Override
    protected SampleWriter firstSource() {
        // Starts the sources walk. The next()-based accessors continue from here and return
        // null after the last source.
        return (SampleWriter)this.sources.first();
    }

    // Mixes up to the next scheduled node, lets it reschedule itself, and continues.
    @Override
    public final synchronized void writeBlock(int[] buffer, int offset, int length) {
        do {
            // Idle: every source renders the whole request in one pass.
            if(this.nextEventSample < 0) {
                this.renderSamples(buffer, offset, length);
                return;
            }

            // The event lies beyond this block, so only the clock moves. The comparison is strict:
            // with bufferedSamples 30, nextEventSample 286 and length 256 the sum equals the
            // event, so the split path runs with step 256 and the node fires before the loop ends.
            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.renderSamples(buffer, offset, length);
                return;
            }

            // Samples left before the event. Example: bufferedSamples 30, nextEventSample 100 and
            // length 256 give step 70, so 70 samples are rendered, offset moves by 70, 186 remain
            // and bufferedSamples reaches 100. A step of 0 renders nothing, and the head fires
            // again at once.
            int step = this.nextEventSample - this.bufferedSamples;
            this.renderSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.bufferedSamples += step;
            // Rebasing sets bufferedSamples to 0 and takes the elapsed count out of the head's
            // delay, so the delay computeDelay returns counts from the current sample. In the
            // example, delays 100 and 150 become 0 and 50.
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            // Also holding the node's lock means no other code synchronized on this node runs
            // while it picks its next delay; the mixer lock is already held.
            synchronized(node) {
                int delay = node.computeDelay(this);
                // A negative result ends the node's schedule: its delay is zeroed and it leaves
                // the list. Otherwise the new delay is stored and the node is reinserted,
                // searching from its successor. A delay of 50 places it after every node whose
                // delay is at most 50, and nextEventSample becomes the new head's delay.
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    @Override
    protected int estimateSize() {
        return 0;
    }

    /**
     * Restarts the source walk at the first entry, as firstSource and leadSource do.
     */
    @Override
    protected SampleWriter headSource() {
        return (SampleWriter)this.sources.first();
    }

    /**
     * Continues the walk from where the last first() or next() call on sources left it, and
     * returns null past the last source.
     */
    @Override
    protected SampleWriter followingSource() {
        return (SampleWriter)this.sources.next();
    }

    @Override
    protected SampleWriter nextSource() {
        return (SampleWriter)this.sources.next();
    }

    @Override
    protected SampleWriter successorSource() {
        return (SampleWriter)this.sources.next();
    }

    @Override
    protected SampleWriter laterSource() {
        return (SampleWriter)this.sources.next();
    }

    @Override
    protected SampleWriter leadSource() {
        return (SampleWriter)this.sources.first();
    }

    @Override
    protected SampleWriter subsequentSource() {
        return (SampleWriter)this.sources.next();
    }

    @Override
    public final synchronized void mixBlock(int[] buffer, int offset, int length) {
        do {
            if(this.nextEventSample < 0) {
                this.renderSamples(buffer, offset, length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.renderSamples(buffer, offset, length);
                return;
            }

            int step = this.nextEventSample - this.bufferedSamples;
            this.renderSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    // Keeps the scheduled list ordered by delay.
    void insertSorted(BaseDefinition position, TimedNode node) {
        // Walks past every node whose delay is not greater than the new one, so nodes with equal
        // delays fire in the order they were inserted. The walk stops at the sentinel at the
        // latest, and inserting before the sentinel puts the node at the tail. Example: delays 0,
        // 50, 50 and 80 with a new delay of 50 place it between the second 50 and the 80.
        while(position != this.timedNodes.sentinel && ((TimedNode)position).delay <= node.delay) {
            position = position.next;
        }

        Tile.insertBefore(node, position);
        // Reads the head after inserting, so a node that lands in front takes over
        // nextEventSample.
        this.nextEventSample = ((TimedNode)this.timedNodes.sentinel.next).delay;
    }

    /**
     * Same steps as removeNode: remove, unlink, then read the head again or fall back to -1.
     */
    void unlinkNode(TimedNode node) {
        node.remove();
        node.unlink();
        BaseDefinition first = this.timedNodes.sentinel.next;
        if(first == this.timedNodes.sentinel) {
            this.nextEventSample = -1;
        } else {
            this.nextEventSample = ((TimedNode)first).delay;
        }

    }

    @Override
    public final synchronized void fillBlock(int[] buffer, int offset, int length) {
        do {
            if(this.nextEventSample < 0) {
                this.renderSamples(buffer, offset, length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.renderSamples(buffer, offset, length);
                return;
            }

            int step = this.nextEventSample - this.bufferedSamples;
            this.renderSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    /**
     * Same ordering walk and head refresh as insertSorted.
     */
    void insertOrdered(BaseDefinition position, TimedNode node) {
        while(position != this.timedNodes.sentinel && ((TimedNode)position).delay <= node.delay) {
            position = position.next;
        }

        Tile.insertBefore(node, position);
        this.nextEventSample = ((TimedNode)this.timedNodes.sentinel.next).delay;
    }

    /**
     * Asks each source in turn to write length samples at offset into the same buffer region; the
     * walk ends when sources.next() returns null. No event is checked here, so the callers pass
     * only spans that end at or before the next event.
     */
    void renderSamples(int[] buffer, int offset, int length) {
        BaseDefinition node = this.sources.first();

        while(node != null) {
            ((SampleWriter)node).writeSamplesAlt(buffer, offset, length);
            node = this.sources.next();
        }

    }

    @Override
    public final synchronized void writeSilence(int length) {
        do {
            if(this.nextEventSample < 0) {
                this.skipSamples(length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.skipSamples(length);
                return;
            }

            int step = this.nextEventSample - this.bufferedSamples;
            this.skipSamples(step);
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();

            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    /**
     * Same walk over every source as renderSamples.
     */
    void renderAll(int[] buffer, int offset, int length) {
        BaseDefinition node = this.sources.first();

        while(node != null) {
            ((SampleWriter)node).writeSamplesAlt(buffer, offset, length);
            node = this.sources.next();
        }

    }

    /**
     * Calls writeSilence on each source for length samples. A source that is itself a Mixer
     * reaches the synchronized override above, which runs its own event loop.
     */
    void skipSamples(int length) {
        BaseDefinition node = this.sources.first();

        while(node != null) {
            ((SampleWriter)node).writeSilence(length);
            node = this.sources.next();
        }

    }

    /**
     * Same removal and head refresh as removeNode.
     */
    void detachNode(TimedNode node) {
        node.remove();
        node.unlink();
        BaseDefinition first = this.timedNodes.sentinel.next;
        if(first == this.timedNodes.sentinel) {
            this.nextEventSample = -1;
        } else {
            this.nextEventSample = ((TimedNode)first).delay;
        }

    }

    @Override
    public final synchronized void skipAhead(int length) {
        do {
            if(this.nextEventSample < 0) {
                this.skipSamples(length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.skipSamples(length);
                return;
            }

            int step = this.nextEventSample - this.bufferedSamples;
            this.skipSamples(step);
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    @Override
    protected int estimateLength() {
        return 0;
    }

    /**
     * Same silent walk over every source as skipSamples.
     */
    void skipAll(int length) {
        BaseDefinition node = this.sources.first();

        while(node != null) {
            ((SampleWriter)node).writeSilence(length);
            node = this.sources.next();
        }

    }

    /**
     * Same removal and head refresh as removeNode.
     */
    void clearNode(TimedNode node) {
        node.remove();
        node.unlink();
        BaseDefinition first = this.timedNodes.sentinel.next;
        if(first == this.timedNodes.sentinel) {
            this.nextEventSample = -1;
        } else {
            this.nextEventSample = ((TimedNode)first).delay;
        }

    }

    @Override
    public final synchronized void advanceBy(int length) {
        do {
            if(this.nextEventSample < 0) {
                this.skipSamples(length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.skipSamples(length);
                return;
            }

            int step = this.nextEventSample - this.bufferedSamples;
            this.skipSamples(step);
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    /**
     * Same removal and head refresh as removeNode.
     */
    void pruneNode(TimedNode node) {
        node.remove();
        node.unlink();
        BaseDefinition first = this.timedNodes.sentinel.next;
        if(first == this.timedNodes.sentinel) {
            this.nextEventSample = -1;
        } else {
            this.nextEventSample = ((TimedNode)first).delay;
        }

    }

    /**
     * Same silent walk as skipSamples.
     */
    void skipTail(int length) {
        BaseDefinition node = this.sources.first();

        while(node != null) {
            ((SampleWriter)node).writeSilence(length);
            node = this.sources.next();
        }

    }

    @Override
    public final synchronized void discardSamples(int length) {
        do {
            if(this.nextEventSample < 0) {
                this.skipSamples(length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.skipSamples(length);
                return;
            }

            int step = this.nextEventSample - this.bufferedSamples;
            this.skipSamples(step);
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    // Moves the samples mixed so far out of every scheduled delay.
    void rebaseDelays() {
        // Does nothing when no samples have elapsed, which includes the idle path that never grows
        // bufferedSamples. Every delay drops by the same amount, so the order holds. Example:
        // delays 100, 150 and 400 with bufferedSamples 100 become 0, 50 and 300, and
        // nextEventSample goes from 100 to 0.
        if(this.bufferedSamples > 0) {
            for(BaseDefinition node = this.timedNodes.first(); node != null; node = this.timedNodes.next()) {
                ((TimedNode)node).delay -= this.bufferedSamples;
            }

            this.nextEventSample -= this.bufferedSamples;
            this.bufferedSamples = 0;
        }

    }

    /**
     * Same ordering walk as insertSorted, with ties placed after existing nodes.
     */
    void insertByTime(BaseDefinition position, TimedNode node) {
        while(position != this.timedNodes.sentinel && ((TimedNode)position).delay <= node.delay) {
            position = position.next;
        }

        Tile.insertBefore(node, position);
        this.nextEventSample = ((TimedNode)this.timedNodes.sentinel.next).delay;
    }

    /**
     * Same source walk as renderSamples.
     */
    void renderTail(int[] buffer, int offset, int length) {
        BaseDefinition node = this.sources.first();

        while(node != null) {
            ((SampleWriter)node).writeSamplesAlt(buffer, offset, length);
            node = this.sources.next();
        }

    }

    @Override
    public final synchronized void processBlock(int[] buffer, int offset, int length) {
        do {
            if(this.nextEventSample < 0) {
                this.renderSamples(buffer, offset, length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.renderSamples(buffer, offset, length);
                return;
            }

            int step = this.nextEventSample - this.bufferedSamples;
            this.renderSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    @Override
    public final synchronized void renderBlock(int[] buffer, int offset, int length) {
        do {
            if(this.nextEventSample < 0) {
                this.renderSamples(buffer, offset, length);
                return;
            }

            if(this.bufferedSamples + length < this.nextEventSample) {
                this.bufferedSamples += length;
                this.renderSamples(buffer, offset, length);
                return;
            }

            int step = this.nextEventSample - this.bufferedSamples;
            this.renderSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.bufferedSamples += step;
            this.rebaseDelays();
            TimedNode node = (TimedNode)this.timedNodes.first();
            synchronized(node) {
                int delay = node.computeDelay(this);
                if(delay < 0) {
                    node.delay = 0;
                    this.removeNode(node);
                } else {
                    node.delay = delay;
                    this.insertSorted(node.next, node);
                }
            }
        } while(length != 0);

    }

    /**
     * Same rebase as rebaseDelays: every delay and nextEventSample drop by bufferedSamples, which
     * then returns to 0.
     */
    void rebaseTotals() {
        if(this.bufferedSamples > 0) {
            for(BaseDefinition node = this.timedNodes.first(); node != null; node = this.timedNodes.next()) {
                ((TimedNode)node).delay -= this.bufferedSamples;
            }

            this.nextEventSample -= this.bufferedSamples;
            this.bufferedSamples = 0;
        }

    }

    /**
     * Same rebase as rebaseDelays.
     */
    void rebaseTimers() {
        if(this.bufferedSamples > 0) {
            for(BaseDefinition node = this.timedNodes.first(); node != null; node = this.timedNodes.next()) {
                ((TimedNode)node).delay -= this.bufferedSamples;
            }

            this.nextEventSample -= this.bufferedSamples;
            this.bufferedSamples = 0;
        }

    }

    /**
     * Same rebase as rebaseDelays.
     */
    void rebaseOffsets() {
        if(this.bufferedSamples > 0) {
            for(BaseDefinition node = this.timedNodes.first(); node != null; node = this.timedNodes.next()) {
                ((TimedNode)node).delay -= this.bufferedSamples;
            }

            this.nextEventSample -= this.bufferedSamples;
            this.bufferedSamples = 0;
        }

    }

    /**
     * Same rebase as rebaseDelays.
     */
    void rebaseCounters() {
        if(this.bufferedSamples > 0) {
            for(BaseDefinition node = this.timedNodes.first(); node != null; node = this.timedNodes.next()) {
                ((TimedNode)node).delay -= this.bufferedSamples;
            }

            this.nextEventSample -= this.bufferedSamples;
            this.bufferedSamples = 0;
        }

    }

    /**
     * Same rebase as rebaseDelays.
     */
    void rebaseSpans() {
        if(this.bufferedSamples > 0) {
            for(BaseDefinition node = this.timedNodes.first(); node != null; node = this.timedNodes.next()) {
                ((TimedNode)node).delay -= this.bufferedSamples;
            }

            this.nextEventSample -= this.bufferedSamples;
            this.bufferedSamples = 0;
        }

    }
}
