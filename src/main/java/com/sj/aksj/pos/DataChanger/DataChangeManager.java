package com.sj.aksj.pos.DataChanger;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton event bus: change() reaches every registered callback, the sender too.
 */
public class DataChangeManager {
    private static final DataChangeManager instance = new DataChangeManager();
    private final List<DataChangeCallBack> callBacks = new ArrayList<>();

    private DataChangeManager() {
    }

    public static DataChangeManager get() {
        return instance;
    }

    public synchronized void registerChangCallBack(DataChangeCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public synchronized void unregisterChangCallBack(DataChangeCallBack callBack) {
        callBacks.remove(callBack);
    }

    public void change(int type, Object data) {
        // Over a copy: callbacks may register or unregister while being called
        List<DataChangeCallBack> copy;
        synchronized (this) {
            copy = new ArrayList<>(callBacks);
        }
        for (DataChangeCallBack callBack : copy) {
            callBack.change(type, data);
        }
    }
}
