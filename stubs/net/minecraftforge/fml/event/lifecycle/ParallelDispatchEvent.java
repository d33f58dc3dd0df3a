// Stand-in for Forge's setup event base: work enqueued by listeners runs when the host calls runWork.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing here, unlike Forge, whose enqueueWork returns a CompletableFuture.
     */
    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    public void runWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
