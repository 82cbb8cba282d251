package talvetra.com.mklibrary.momitor.event;

/**
 * One monitor event: the tag of the page that raised it and what happened.
 */
public class MonitorEvent {
    private final String tag;
    private final String message;

    private MonitorEvent(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public static MonitorEvent create(String tag, String message) {
        return new MonitorEvent(tag, message);
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
