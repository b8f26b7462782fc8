package com.prisario.photoeditor.manager.params;

/** The Intent extra that carries IDPhotoParams between the editor screens. */
public class EditorParams {
    public static final String KEY_PARAMS = "key_id_photo_params";
}
