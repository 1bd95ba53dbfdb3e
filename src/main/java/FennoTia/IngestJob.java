/*
 * Drives a remote ingest job through its life: create it, upload CSV batches to it, set its final
 * state, refresh its status and delete it, keeping the returned id and state in an IngestWrapper.
 * Every request goes through sendRequestWithRetry, which stores the HTTP method and body in fields
 * before dispatching. These fields are read later by sendJobRequest, sendUploadBatch or nextBatch.
 * Upload state (batch, batchSource, batchIndex) is set only by startUpload and cleared by
 * resetUpload after each public operation. createJob must run before any upload, because the batch
 * URL is built from the job id.
 */
package FennoTia;

import java.util.List;

/**
 * Implements BatchOperation so that a JobRequest can be given this object when a request is sent
 * with retry.
 */
class IngestJob implements BatchOperation {
    private final Metadata session;
    private final JsonObject settings;
    /**
     * Not final: the constructor may receive null, and createJob then creates the wrapper.
     */
    private IngestWrapper job;

    private CsvRowReader batch; 
    private CsvBatchStream batchSource;
    /**
     * -1 means no start row has been recorded yet for the current upload.
     */
    private int batchIndex = -1;
    /**
     * HTTP method and body of the latest request; each call to sendRequestWithRetry overwrites
     * both.
     */
    private String method;
    private String body;

    public IngestJob(IngestWrapper job, Metadata session, JsonObject settings) {
        this.session = session;
        this.settings = settings;
        this.job = job;
    }
    
    /**
     * Creates a new ingest job and stores its id.
     */
    public IngestWrapper createJob(JobParams params, String operation) throws ModelException {
        String sourceName = params.getValue(ObjectTypeNames.SOURCE_NAME);
        String object = params.getValue(ObjectTypeNames.OBJECT);

        JsonWriter writer = new JsonWriter();
        writer.put("/json/object", object, ValueKind.STRING);
        writer.put("/json/sourceName", sourceName, ValueKind.STRING);
        writer.put("/json/operation", operation, ValueKind.STRING);
        
        if (job == null) {
            job = new IngestWrapper();
        }

        // If the response is empty or its first entry is null, the job id stays unset.
        List<JsonObject> response = sendRequestWithRetry("post", writer.toString(), true);
        if (response.size() > 0 && response.get(0) != null) {
            job.setId(response.get(0).getString("id"));
        }
        
        resetUpload();
        return job;
    }

    /**
     * Uploads a batch to the job and updates the job state from the response.
     */
    public void completeBatch(CsvRowReader batch, CsvBatchStream batchSource) throws ModelException {
        List<JsonObject> response = startUpload(batch, batchSource);
        if (response.size() > 0 && response.get(0) != null) {
            JsonObject batchInfo = response.get(0);
            // The state changes only when "accepted" is present; its value is parsed as a boolean
            // with default false, so "true" gives JobComplete and anything unparsable gives
            // Failed.
            if (batchInfo.find("accepted") >= 0) {
                job.setState(
                        StringUtils.toBoolean(batchInfo.getString("accepted"), false) ? "JobComplete" : "Failed");
            }
        }

        resetUpload();
    }

    /**
     * Closes a job and depending on the aborted parameter either commits or aborts the job.
     * 
     */
    public void setJobState(boolean aborted) throws ModelException {
        JsonWriter writer = new JsonWriter();
        writer.put("/json/state", aborted ? "Aborted" : "UploadComplete", ValueKind.STRING);

        // Sent without retry; batchSource is null here, so the request goes to sendJobRequest with
        // the JSON body.
        List<JsonObject> response = sendRequest("patch", writer.toString());
        if (response.size() > 0 && response.get(0) != null) {
            JsonObject jobInfo = response.get(0);
            if (jobInfo.find("state") >= 0) {
                job.setState(jobInfo.getString("state"));
            }
        }

        resetUpload();
    }

    /**
     * Refreshes the job status by obtaining the latest job information.
     *  
     */
    public void refreshJobState() throws ModelException {
        List<JsonObject> response = sendRequest("get", "");
        if (response.size() > 0 && response.get(0) != null) {
            JsonObject jobInfo = response.get(0);
            if (jobInfo.find("state") >= 0) {
                // The processing time is only updated together with the state, when the response
                // has a "state" field.
                job.setTotalProcessingTime(StringUtils.toLong(jobInfo.getString("totalProcessingTime")));
                job.setState(jobInfo.getString("state"));
            }
        }

        resetUpload();
    }
    
    public void deleteJob() throws ModelException {
        // The response is ignored; only a thrown ModelException signals failure.
        sendRequest("delete", "");
        resetUpload();
    }

    private List<JsonObject> startUpload(CsvRowReader batch, CsvBatchStream batchSource) throws ModelException {
        // The fields must be set before the request, because the dispatch decides between upload
        // and job request by whether batchSource is non-null.
        this.batchIndex = -1;
        this.batchSource = batchSource;
        this.batch = batch;
        try {
            return sendRequestWithRetry("put", null, true);
        } finally {
            // Clears the upload state even when the request throws, so later job requests are not
            // sent as uploads.
            resetUpload();
        }
    }

    private void resetUpload() {
        batchSource = null;
        batch = null;
        batchIndex = -1;
    }

    private List<JsonObject> sendRequest(String method, String body) throws ModelException {
        return sendRequestWithRetry(method, body, false);
    }

    private List<JsonObject> sendRequestWithRetry(String method, String body, boolean retry) throws ModelException {
        this.method = method;
        this.body = body;
        
        // With retry, the JobRequest built from the session's "connection" properties performs the
        // request; without retry, it is dispatched directly here.
        if (retry) {
            ConnectionProps props = (ConnectionProps) session.get("connection");
            JobRequest request = new JobRequest(props, this);
            return request.execute(true);
        } else {
            // Data, if any, is provided by the batch source.
            if (batchSource != null) { 
                return sendUploadBatch();
            } else {
                return sendJobRequest();
            }
        }
    }

    @Override
    public void closeJob() throws Exception {
        // Nothing to close.
    }
    
    @Override
    public List<JsonObject> nextBatch() throws Exception {
        if (batchSource != null) {
            // Upload request: remember the start row on the first call, rewind the batch on retries.
            if (batchIndex == -1) {
                // On the first call this records the start row as the current row index minus one,
                // floored at 0: an index of 5 gives 4, an index of 0 gives 0.
                batchIndex = Math.max(batch.getRowIndex() - 1, 0);
            } else {
                // Restore batchSource iterator 
                batch.seekTo(batchIndex);
                // A repeated call rewinds the batch to the recorded row and resets both readers,
                // so the same rows are sent again.
                batch.finishBatch(true);
                batch.reset();
                batchSource.reset();
            }
            
            return sendUploadBatch();
        } else {
            return sendJobRequest();
        }
    }

    private List<JsonObject> sendUploadBatch() throws ModelException {
        SalesforceJsonConnection connection = new SalesforceJsonConnection(session, settings);
        connection.getRequestBuilder().setContentType("text/csv");
        // Needs job to be non-null with its id set; the CSV body is streamed from batchSource.
        connection.buildUrl(1, "/api/v1/ingest/jobs/" + job.getId() + "/batches");
        connection.setSingleField("/json");
        connection.writeBody(batchSource);
        return connection.query(method);
    }

    private List<JsonObject> sendJobRequest() throws ModelException {
        SalesforceJsonConnection connection = new SalesforceJsonConnection(session, settings);
        // If job or its id is null, the path ends at "/jobs/", which is the form createJob posts
        // to.
        connection.buildUrl(1,
                "/api/v1/ingest/jobs/" + (job != null ? StringUtils.defaultString(job.getId(), "") : ""));
        connection.setSingleField("/json");
        // A blank body, as with get and delete, is not sent.
        if (!StringUtils.isBlank(body)) {
            connection.setRequestBody(body);
        }
        return connection.query(method);
    }
}
