package com.talvetra.momo.mulog;

import android.util.Log;

import com.talvetra.momo.mulog.pair.MUPairItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Business logs: a first, second and third level business with body items, committed as one line
 * of the Android log under the tag "MULog".
 */
public class MULog {
    public static final String TAG = "MULog";

    public static Builder business(String business) {
        return new Builder(business);
    }

    public static class Builder {
        private final String business;
        private String second = "";
        private String third = "";
        private final List<MUPairItem> body = new ArrayList<>();

        Builder(String business) {
            this.business = business;
        }

        public Builder secondLBusiness(String second) {
            this.second = second;
            return this;
        }

        public Builder thirdLBusiness(String third) {
            this.third = third;
            return this;
        }

        public Builder addBodyItem(MUPairItem item) {
            body.add(item);
            return this;
        }

        public void commit() {
            StringBuilder line = new StringBuilder(business).append('/').append(second).append('/').append(third);
            for (MUPairItem item : body) {
                line.append(' ').append(item.key).append('=').append(item.value);
            }
            Log.i(TAG, line.toString());
        }
    }
}
