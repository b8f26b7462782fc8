package serializer;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.ReEditEntity;

/** Writes a ReEditEntity as JSON and reads it back. */
public class ReEditSerializer {
    private static final Gson gson = new Gson();

    public static String serialize(ReEditEntity entity) {
        return gson.toJson(entity);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
