package com.talvetra.momo.protocol.http;

import com.google.gson.GsonBuilder;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.android.view.dialog.NearbyPeopleFilterSmartBox;
import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.service.bean.User;

import java.util.HashMap;
import java.util.Map;

/** The real-person certification API. */
public class RealManApi {
    private static final RealManApi INSTANCE = new RealManApi();

    public static RealManApi getInstance() {
        return INSTANCE;
    }

    /** The current user's certification status for the nearby real-man filter; a server error throws. */
    public NearbyPeopleFilterSmartBox.GetRealManFilter.Response getRealManFilterStatus() throws Exception {
        Map<String, String> params = new HashMap<>();
        User user = MomoUtils.getCurrentUser();
        params.put("momoid", user == null ? "" : user.momoid);
        String data = HttpClient.postForJson("https://api.app.example/v1/nearby/realman/filter", params)
                .getJSONObject("data").toString();
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(data, NearbyPeopleFilterSmartBox.GetRealManFilter.Response.class);
    }
}
