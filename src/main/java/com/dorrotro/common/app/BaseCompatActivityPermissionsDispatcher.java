/*
 * Routes runtime permission requests for a BaseCompatActivity through the PermissionsDispatcher
 * PermissionUtils helpers and ActivityCompat. Each check method looks at one permission group and
 * either calls the activity's matching granted callback at once, or asks the system for the group
 * under that group's request code. The activity must then pass the system's reply to
 * onRequestPermissionsResult. That method uses the code to find the group again and calls the
 * granted, denied or denied-and-never-ask callback. The request codes and permission arrays are
 * the only shared state, and they are static constants.
 */
package com.dorrotro.common.app;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Package-private and final with only static members, so just code in this package calls it, and
 * each call works on the activity passed in rather than on stored state.
 */
final class BaseCompatActivityPermissionsDispatcher {

    /**
     * Each group has its own request code so that a reply can be traced back to the group that
     * asked. The codes must stay distinct, because the switch in onRequestPermissionsResult uses
     * them as case labels and duplicate labels would not compile.
     */
    private static final int REQUEST_ONPERMISSIONALLOWWITHAUDIO = 0;

    private static final int REQUEST_ONPERMISSIONALLOWWITHCAMERA = 1;

    private static final int REQUEST_ONPERMISSIONALLOWWITHCONTACTS = 2;

    private static final int REQUEST_ONPERMISSIONALLOWWITHLOCATION = 3;

    private static final int REQUEST_ONPERMISSIONALLOWWITHNOTIFICATION = 4;

    private static final int REQUEST_ONPERMISSIONALLOWWITHPHONESTATE = 5;

    private static final int REQUEST_ONPERMISSIONALLOWWITHREADIMAGE = 6;

    private static final int REQUEST_ONPERMISSIONALLOWWITHREADSTORAGE = 7;

    private static final int REQUEST_ONPERMISSIONALLOWWITHSTORAGE = 8;

    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHAUDIO = {
            "android.permission.RECORD_AUDIO"};

    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHCAMERA = {
            "android.permission.CAMERA"};

    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHCONTACTS = {
            "android.permission.READ_CONTACTS"};

    /**
     * Both location permissions are checked and requested together. The immediate and granted
     * paths need every entry in the array to be granted, so coarse location alone is not enough.
     */
    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHLOCATION = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHNOTIFICATION = {
            "android.permission.POST_NOTIFICATIONS"};

    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHPHONESTATE = {
            "android.permission.READ_PHONE_STATE"};

    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHREADIMAGE = {
            "android.permission.READ_MEDIA_IMAGES"};

    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHREADSTORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Storage pairs read and write, so a grant of read alone still counts as denied for this
     * group, while the read-only group at code 7 would accept it.
     */
    private static final String[] PERMISSION_ONPERMISSIONALLOWWITHSTORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Never instantiated; all entry points are static.
     */
    private BaseCompatActivityPermissionsDispatcher() {
    }

    /**
     * When the camera permission is already held, onPermissionAllowWithCamera runs synchronously
     * inside this call. Otherwise nothing runs now, and a callback arrives later only if the
     * activity forwards the system reply with code 1 to onRequestPermissionsResult.
     */
    static void onPermissionAllowWithCameraWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHCAMERA)) {
            target.onPermissionAllowWithCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHCAMERA, REQUEST_ONPERMISSIONALLOWWITHCAMERA);
        }
    }

    /**
     * The immediate path needs both storage permissions; if either is missing, both are requested
     * under code 8.
     */
    static void onPermissionAllowWithStorageWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHSTORAGE)) {
            target.onPermissionAllowWithStorage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHSTORAGE, REQUEST_ONPERMISSIONALLOWWITHSTORAGE);
        }
    }

    /**
     * Same check-or-request flow for read storage alone, answered under code 7.
     */
    static void onPermissionAllowWithReadStorageWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHREADSTORAGE)) {
            target.onPermissionAllowWithReadStorage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHREADSTORAGE, REQUEST_ONPERMISSIONALLOWWITHREADSTORAGE);
        }
    }

    /**
     * Phone-state group, code 5; the granted callback runs either here or later from the result
     * switch, never from both for one request.
     */
    static void onPermissionAllowWithPhoneStateWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHPHONESTATE)) {
            target.onPermissionAllowWithPhoneState();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHPHONESTATE, REQUEST_ONPERMISSIONALLOWWITHPHONESTATE);
        }
    }

    /**
     * Audio group, code 0.
     */
    static void onPermissionAllowWithAudioWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHAUDIO)) {
            target.onPermissionAllowWithAudio();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHAUDIO, REQUEST_ONPERMISSIONALLOWWITHAUDIO);
        }
    }

    /**
     * Location group, code 3. Both permissions must already be held to skip the request.
     */
    static void onPermissionAllowWithLocationWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHLOCATION)) {
            target.onPermissionAllowWithLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHLOCATION, REQUEST_ONPERMISSIONALLOWWITHLOCATION);
        }
    }

    /**
     * Contacts group, code 2.
     */
    static void onPermissionAllowWithContactsWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHCONTACTS)) {
            target.onPermissionAllowWithContacts();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHCONTACTS, REQUEST_ONPERMISSIONALLOWWITHCONTACTS);
        }
    }

    /**
     * Notification group, code 4, with the same two-step flow as the other groups.
     */
    static void onPermissionAllowWithNotificationWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHNOTIFICATION)) {
            target.onPermissionAllowWithNotification();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHNOTIFICATION, REQUEST_ONPERMISSIONALLOWWITHNOTIFICATION);
        }
    }

    /**
     * Read-image group, code 6.
     */
    static void onPermissionAllowWithReadImageWithPermissionCheck(BaseCompatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHREADIMAGE)) {
            target.onPermissionAllowWithReadImage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONALLOWWITHREADIMAGE, REQUEST_ONPERMISSIONALLOWWITHREADIMAGE);
        }
    }

    /**
     * Takes only the grant results, not the permission names, so the group's names come from the
     * array constant matched by requestCode. PermissionUtils.verifyPermissions is true only when
     * every result equals PERMISSION_GRANTED. On denial, shouldShowRequestPermissionRationale
     * separates a denial that can be asked again from one the system will no longer prompt for,
     * which goes to the NeverAsk callback.
     */
    static void onRequestPermissionsResult(BaseCompatActivity target, int requestCode,
                                           int[] grantResults) {
        // Codes outside 0 to 8 reach the default case and produce no callback, so replies to other
        // requests are ignored here.
        switch (requestCode) {
            case REQUEST_ONPERMISSIONALLOWWITHAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithAudio();
                } else {
                    // A false rationale answer after a denial means the system will not show the
                    // prompt again, so the activity is told to stop asking rather than to explain
                    // and retry.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHAUDIO)) {
                        target.onPermissionDeniedAndNeverAskWithAudio();
                    } else {
                        target.onPermissionDeniedWithAudio();
                    }
                }
                break;
            case REQUEST_ONPERMISSIONALLOWWITHCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHCAMERA)) {
                        target.onPermissionDeniedAndNeverAskWithCamera();
                    } else {
                        target.onPermissionDeniedWithCamera();
                    }
                }
                break;
            case REQUEST_ONPERMISSIONALLOWWITHCONTACTS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithContacts();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHCONTACTS)) {
                        target.onPermissionDeniedAndNeverAskWithContacts();
                    } else {
                        target.onPermissionDeniedWithContacts();
                    }
                }
                break;
            // Example: the user allows coarse but refuses fine location, so grantResults is {0,
            // -1} and verifyPermissions is false. The rationale is then checked over both names,
            // and onPermissionDeniedWithLocation or onPermissionDeniedAndNeverAskWithLocation is
            // chosen by that answer.
            case REQUEST_ONPERMISSIONALLOWWITHLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithLocation();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHLOCATION)) {
                        target.onPermissionDeniedAndNeverAskWithLocation();
                    } else {
                        target.onPermissionDeniedWithLocation();
                    }
                }
                break;
            case REQUEST_ONPERMISSIONALLOWWITHNOTIFICATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithNotification();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHNOTIFICATION)) {
                        target.onPermissionDeniedAndNeverAskWithNotification();
                    } else {
                        target.onPermissionDeniedWithNotification();
                    }
                }
                break;
            case REQUEST_ONPERMISSIONALLOWWITHPHONESTATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithPhoneState();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHPHONESTATE)) {
                        target.onPermissionDeniedAndNeverAskWithPhoneState();
                    } else {
                        target.onPermissionDeniedWithPhoneState();
                    }
                }
                break;
            case REQUEST_ONPERMISSIONALLOWWITHREADIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithReadImage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHREADIMAGE)) {
                        target.onPermissionDeniedAndNeverAskWithReadImage();
                    } else {
                        target.onPermissionDeniedWithReadImage();
                    }
                }
                break;
            case REQUEST_ONPERMISSIONALLOWWITHREADSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithReadStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHREADSTORAGE)) {
                        target.onPermissionDeniedAndNeverAskWithReadStorage();
                    } else {
                        target.onPermissionDeniedWithReadStorage();
                    }
                }
                break;
            // Example: read granted but write refused gives {0, -1}, which fails
            // verifyPermissions. The group is therefore treated as denied even though read is now
            // held.
            case REQUEST_ONPERMISSIONALLOWWITHSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionAllowWithStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHSTORAGE)) {
                        target.onPermissionDeniedAndNeverAskWithStorage();
                    } else {
                        target.onPermissionDeniedWithStorage();
                    }
                }
                break;
            // Reached for request codes this dispatcher did not issue; nothing is called.
            default:
                break;
        }
    }
}
