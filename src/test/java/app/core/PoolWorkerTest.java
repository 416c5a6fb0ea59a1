/*
 * Checks PoolWorker on its own: twenty workers each run a task handed on right after construction,
 * and a worker whose task throws becomes idle again, with every wait bounded.
 */
package app.core;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PoolWorkerTest {

    @Test
    public void aTaskHandedOnAtOnceRuns() throws Exception {
        CountDownLatch ran = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            new PoolWorker(i).runTask(ran::countDown);
        }
        assertTrue(ran.await(2, TimeUnit.SECONDS));
    }

    @Test
    public void aWorkerWhoseTaskFailsIsIdleAgain() throws Exception {
        PoolWorker worker = new PoolWorker(0);
        // The pause lets the worker's thread start waiting first, the case the other test does not
        // cover.
        Thread.sleep(100);
        worker.runTask(() -> {
            throw new IllegalStateException();
        });
        for (int i = 0; i < 100 && !worker.isIdle(); i++) {
            Thread.sleep(20);
        }
        assertTrue(worker.isIdle());
    }
}
