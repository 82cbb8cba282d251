/*
 * Gson data holder for one 3D render resource; `version` is read from and written to the JSON key
 * "Version", and the other fields use their own names.
 */
package com.talvetra.momo.ad3drender.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ad3DRenderResource {
    @Expose
    public String title;
    @Expose
    public String argameid;
    @Expose
    @SerializedName("Version")
    public long version;
    @Expose
    public String image_url;
    @Expose
    public String zip_url;
}
