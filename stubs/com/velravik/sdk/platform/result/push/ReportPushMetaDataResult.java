package com.velravik.sdk.platform.result.push;

/** Stand-in for the Velravik SDK's ReportPushMetaDataResult. */
public class ReportPushMetaDataResult {
    private int reportedResult;

    public ReportPushMetaDataResult(int reportedResult) {
        this.reportedResult = reportedResult;
    }

    public int getReportedResult() {
        return reportedResult;
    }
}
