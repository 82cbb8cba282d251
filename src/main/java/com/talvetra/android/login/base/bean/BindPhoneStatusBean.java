package com.talvetra.android.login.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The server's bind-phone prompt: its texts, image and the bind link. */
public class BindPhoneStatusBean {
    public static class DataBean implements Parcelable {
        private String title;
        private String content;
        private String desc;
        private String imageUrl;
        private String bindUrl;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            desc = in.readString();
            imageUrl = in.readString();
            bindUrl = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDesc() {
            return desc;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getBindUrl() {
            return bindUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(desc);
            dest.writeString(imageUrl);
            dest.writeString(bindUrl);
        }
    }
}
