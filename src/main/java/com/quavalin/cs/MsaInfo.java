package com.quavalin.cs;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

public class MsaInfo {
    private String _oaid = "";

    public void init(Context context) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                _oaid = oaid;
            }

            @Override
            public void onOAIDGetError(Exception error) {

            }
        });
    }

    /**
     * Returns an empty string until the lookup callback delivers an OAID; after an error it stays
     * empty.
     */
    public String getOAID() {
        return _oaid;
    }
}
