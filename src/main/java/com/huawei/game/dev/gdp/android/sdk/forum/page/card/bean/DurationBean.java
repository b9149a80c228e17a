/*
 * Serializable start and end pair, kept as numeric strings.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import java.io.Serializable;

public class DurationBean implements Serializable {

    //StartTime
    String start;

    //EndTime
    String end;

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public long getDuration(){
        try {
            // Example: start 100 and end 250 give 150. A null or non-numeric value makes parseLong
            // throw NumberFormatException, which is caught to give 0.
            return Long.parseLong(end) - Long.parseLong(start);
        }catch (NumberFormatException e){
            return  0;
        }
    }

}
