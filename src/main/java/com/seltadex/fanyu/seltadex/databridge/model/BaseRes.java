package com.seltadex.fanyu.seltadex.databridge.model;

/**
 * Status and message shared by every response. Success is 1; callers also take any value > 0.
 */
public class BaseRes {

    private int status;
    private String status_msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }
}
