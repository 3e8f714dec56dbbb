package com.ixvirio.app.data.entity.account;

/**
 * The "data" object of the photo upload token answer.
 */
public class PhotoTokenEntity {
}
