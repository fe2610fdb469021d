/*
 * Turns an upgrade result code into a label: 0 for success, 1 for in progress, 2 for timed out and
 * 3 for failed. Any other code falls through the switch and yields an empty string.
 */
package com.teltatra.air.model;

public class UpgradeResult {
    public String trackID;
    private int result;

    public String getUpgradeState() {
        String text = "";
        switch (result) {
            case 0://成功
                text = "升级成功";
                break;
            case 1://升级中
                text = "升级中";
                break;
            case 2://超时
                text = "超时";
                break;
            case 3://升级失败
                text = "升级失败";
                break;

        }
        return text;
    }

}
