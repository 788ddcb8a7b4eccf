package app.utils.sync.latch;

import d.p.a.a.a_2;

import java.util.concurrent.CountDownLatch;

/**
 * A one-shot lock: a() releases it, block() waits until it is released.
 */
public class WorkLock implements a_2 {
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public void a() {
        latch.countDown();
    }

    public void block() throws InterruptedException {
        latch.await();
    }
}
