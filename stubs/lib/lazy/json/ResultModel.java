// Replacement for the lazy.json library (not served by any registry): the server's reply envelope.
package lazy.json;

/**
 * {"status": int, "message": String, "result": T}; status 200 means success.
 */
public class ResultModel<T> {
    private int status;
    private String message;
    private T result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
