/*
 * Holds a parameter map and a task. submitWith runs the optional processor over the map, stores
 * the extra fields on the task, replaces the task's params with the map and executes it.
 */
package app.network2;

import java.util.HashMap;

public class RequestDispatcher {

    static public interface ParamsProcessor {
        public HashMap<String, String> process(HashMap<String, String> params);
    }

    protected HashMap<String, String> params = new HashMap<>();

    protected ApiRequestTask request;

    protected ParamsProcessor processor;

    public RequestDispatcher(HashMap<String, String> params, ApiRequestTask request, ParamsProcessor processor) {
        this.params = params;
        this.request = request;
        this.processor = processor;
    }

    public RequestDispatcher(HashMap<String, String> params, ApiRequestTask request) {
        this.params = params;
        this.request = request;
        this.processor = null;
    }


    public ApiRequestTask getRequest(){
        return this.request;
    }

    public void submit() {
        submitWith(new HashMap<String, String>());
    }

    /**
     * Does nothing when no task is set. The map is the caller's own object and is processed in
     * place, so a second submit runs the processor again on already processed values.
     */
    public void submitWith(HashMap<String, String> extraFields) {
        if (this.request != null) {
            applyProcessor(params);
            request.setExtraFields(extraFields);
            request.withParams(params).execute();
        }
    }

    /**
     * The processor's return value is ignored, so any change it makes must be to the map it is
     * given.
     */
    protected void applyProcessor(HashMap<String, String> params) {
        if (processor != null) {
            processor.process(params);
        }
    }
}
