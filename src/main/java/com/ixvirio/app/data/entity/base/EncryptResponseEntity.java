package com.ixvirio.app.data.entity.base;

import com.google.gson.JsonElement;

/**
 * Answer whose payload is encrypted: {"success":true,"data":{...encrypted...}}. data is kept as
 * parsed JSON so it can be written back unchanged for decryption.
 */
public class EncryptResponseEntity extends BaseEntity {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }
}
