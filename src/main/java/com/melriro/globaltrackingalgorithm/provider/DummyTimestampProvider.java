package com.melriro.globaltrackingalgorithm.provider;

//dummy provider that produces no events
public class DummyTimestampProvider extends BaseProvider {

    /**
     * Emits no records. start and stop only toggle the started flag.
     */
    public DummyTimestampProvider() {
        super();
    }

}
