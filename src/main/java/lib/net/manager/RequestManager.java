package lib.net.manager;

/**
 * Remembers the type of the latest request sent through it.
 */
public class RequestManager {

    private int requestType;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
