/*
 * Contract for writing trip data to a destination: open it by path, persist trips, records or raw
 * text, then close.
 */
package com.melriro.globaltrackingalgorithm.persistance;

import com.melriro.globaltrackingalgorithm.provider.Recordable;

public interface DataPersistor {
    void open(String filePath) throws Exception;
    void persist(Trip trip) throws Exception;
    void persist(Recordable record) throws Exception;
    void persist(String data) throws Exception;
    void close() throws Exception;
}
