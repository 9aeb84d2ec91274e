package com.example.ZhongxingLib.entity;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's phone-call or SMS alarm notification settings. The switches are "true" or "false".
 */
public class UserNotifyAlarmInfo {
    public String IsOpen = "false";
    public String IsLowerOpen = "false";
    public String TelephoneNumber = "";
    /** Keys of the accepted alarms (PushTip keys). */
    @JsonAdapter(CommaList.class)
    public List<String> AcceptWarns = new ArrayList<String>();

    /** The platform keeps the accepted keys as one comma-joined string, as the app saves them. */
    static class CommaList extends TypeAdapter<List<String>> {
        @Override
        public void write(JsonWriter out, List<String> keys) throws IOException {
            StringBuilder joined = new StringBuilder();
            for (String key : keys) {
                joined.append(joined.length() == 0 ? "" : ",").append(key);
            }
            out.value(joined.toString());
        }

        @Override
        public List<String> read(JsonReader in) throws IOException {
            List<String> keys = new ArrayList<String>();
            for (String key : in.nextString().split(",")) {
                if (key.length() > 0) keys.add(key);
            }
            return keys;
        }
    }
}
