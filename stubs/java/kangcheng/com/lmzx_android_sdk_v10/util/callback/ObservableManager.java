// Stand-in for the data-collection SDK's ObservableManager (kangcheng.com.lmzx_android_sdk_v10.util.callback):
// doLogic(key, data) hands data to the SDK part waiting on that key ("sign" for a signature).
package kangcheng.com.lmzx_android_sdk_v10.util.callback;

import java.util.HashMap;
import java.util.Map;

public class ObservableManager {
    private static final ObservableManager INSTANCE = new ObservableManager();
    private final Map<String, Observer> observers = new HashMap<>();

    public interface Observer {
        void update(HashMap<String, Object> data);
    }

    public static ObservableManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(String key, Observer observer) {
        observers.put(key, observer);
    }

    public void doLogic(String key, HashMap<String, Object> data) {
        Observer observer = observers.get(key);
        if (observer != null) {
            observer.update(data);
        }
    }
}
