/*
 * Base for API requests. request records this task as the newest one for its API name in a static
 * map shared by all tasks, then posts it. A subclass handling the answer can call checkNewest,
 * which is true only while no later task for the same API has been recorded, so it can ignore
 * stale answers.
 */
package com.beltato.supersdk.upload;

import com.beltato.supersdk.utils.net.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to one API whose answer counts only while no newer request to that API was sent.
 */
public abstract class ApiTask implements NetUtil.HttpCallback {

    private static final Map<String, ApiTask> newest = new HashMap<String, ApiTask>();

    private final String api;

    public ApiTask(String api) {
        this.api = api;
    }

    public void request(Map<String, String> params) {
        synchronized (newest) {
            newest.put(api, this);
        }
        NetUtil.post(api, params, this);
    }

    protected boolean checkNewest() {
        synchronized (newest) {
            return newest.get(api) == this;
        }
    }
}
