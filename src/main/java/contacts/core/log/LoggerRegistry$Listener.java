package contacts.core.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class holding the state necessary to log timing for a certain API.
 */
public final class LoggerRegistry$Listener  {
    /**
     * Target that receives the timing output for the API.
     */
    public final EmptyLogger logger;

    /**
     * Start times in milliseconds, kept in insertion order; each map is created per listener and
     * not shared.
     */
    public final Map apiExecutionStartTimeMillis;

    public LoggerRegistry$Listener(EmptyLogger logger) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        this.logger = logger;
        this.apiExecutionStartTimeMillis = linkedHashMap;
    }
}
