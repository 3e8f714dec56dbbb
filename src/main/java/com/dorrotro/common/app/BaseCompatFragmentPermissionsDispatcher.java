/*
 * Runs the permission flow for BaseCompatFragment. Each check method calls the fragment's allowed
 * callback at once when every permission in its group is already held. Otherwise it asks the
 * system for that group under a fixed request code. onRequestPermissionsResult maps the code back
 * to the same group and calls the allowed, denied, or denied-and-never-ask callback. The class
 * keeps no state beyond constant code and permission tables, so the fragment must forward its
 * permission result here with the request code unchanged.
 */
package com.dorrotro.common.app;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

/**
 * Has only static members; every method takes the fragment as its target and calls back into it.
 */
final class BaseCompatFragmentPermissionsDispatcher {
  private BaseCompatFragmentPermissionsDispatcher() {
  }

  /**
   * Request codes 9 to 16 pair one-to-one with the permission arrays below, and each must stay
   * distinct because onRequestPermissionsResult picks the callbacks by code alone.
   */
  private static final int REQUEST_ONPERMISSIONALLOWWITHAUDIO = 9;

  private static final String[] PERMISSION_ONPERMISSIONALLOWWITHAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

  private static final int REQUEST_ONPERMISSIONALLOWWITHCAMERA = 10;

  private static final String[] PERMISSION_ONPERMISSIONALLOWWITHCAMERA = new String[]{"android.permission.CAMERA"};

  private static final int REQUEST_ONPERMISSIONALLOWWITHLOCATION = 11;

  /**
   * Location asks for fine and coarse together, so the check passes only when both are held, and a
   * result counts as allowed only when both are granted.
   */
  private static final String[] PERMISSION_ONPERMISSIONALLOWWITHLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_ONPERMISSIONALLOWWITHPHONESTATE = 12;

  private static final String[] PERMISSION_ONPERMISSIONALLOWWITHPHONESTATE = new String[]{"android.permission.READ_PHONE_STATE"};

  private static final int REQUEST_ONPERMISSIONALLOWWITHREADCONTACTS = 13;

  private static final String[] PERMISSION_ONPERMISSIONALLOWWITHREADCONTACTS = new String[]{"android.permission.READ_CONTACTS"};

  private static final int REQUEST_ONPERMISSIONALLOWWITHREADIMAGE = 14;

  private static final String[] PERMISSION_ONPERMISSIONALLOWWITHREADIMAGE = new String[]{"android.permission.READ_MEDIA_IMAGES"};

  private static final int REQUEST_ONPERMISSIONALLOWWITHREADSTORAGE = 15;

  private static final String[] PERMISSION_ONPERMISSIONALLOWWITHREADSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_ONPERMISSIONALLOWWITHSTORAGE = 16;

  /**
   * Storage covers read and write, while the read-storage group at code 15 holds only read.
   * Example: with read held but write not, the code 15 check passes at once, while the code 16
   * check requests both again.
   */
  private static final String[] PERMISSION_ONPERMISSIONALLOWWITHSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Same pattern in every check method below. hasSelfPermissions tests, against the host activity,
   * that all listed permissions are held. If they are, the allowed callback runs synchronously. If
   * not, the fragment's requestPermissions shows the system dialog and the answer arrives later
   * through onRequestPermissionsResult, here with code 10.
   */
  static void onPermissionAllowWithCameraWithPermissionCheck(@NonNull BaseCompatFragment target) {
    FragmentActivity activity= target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONPERMISSIONALLOWWITHCAMERA)) {
      target.onPermissionAllowWithCamera();
    } else {
      // Nothing is called back from here; the camera callbacks fire only once the fragment passes
      // the eventual result to onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_ONPERMISSIONALLOWWITHCAMERA, REQUEST_ONPERMISSIONALLOWWITHCAMERA);
    }
  }

  static void onPermissionAllowWithStorageWithPermissionCheck(@NonNull BaseCompatFragment target) {
    FragmentActivity activity= target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONPERMISSIONALLOWWITHSTORAGE)) {
      target.onPermissionAllowWithStorage();
    } else {
      target.requestPermissions(PERMISSION_ONPERMISSIONALLOWWITHSTORAGE, REQUEST_ONPERMISSIONALLOWWITHSTORAGE);
    }
  }

  /**
   * Read-only storage under code 15; see the two-permission storage group at code 16.
   */
  static void onPermissionAllowWithReadStorageWithPermissionCheck(@NonNull BaseCompatFragment target) {
    FragmentActivity activity= target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONPERMISSIONALLOWWITHREADSTORAGE)) {
      target.onPermissionAllowWithReadStorage();
    } else {
      target.requestPermissions(PERMISSION_ONPERMISSIONALLOWWITHREADSTORAGE, REQUEST_ONPERMISSIONALLOWWITHREADSTORAGE);
    }
  }

  static void onPermissionAllowWithPhoneStateWithPermissionCheck(@NonNull BaseCompatFragment target) {
    FragmentActivity activity= target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONPERMISSIONALLOWWITHPHONESTATE)) {
      target.onPermissionAllowWithPhoneState();
    } else {
      target.requestPermissions(PERMISSION_ONPERMISSIONALLOWWITHPHONESTATE, REQUEST_ONPERMISSIONALLOWWITHPHONESTATE);
    }
  }

  static void onPermissionAllowWithAudioWithPermissionCheck(@NonNull BaseCompatFragment target) {
    FragmentActivity activity= target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONPERMISSIONALLOWWITHAUDIO)) {
      target.onPermissionAllowWithAudio();
    } else {
      target.requestPermissions(PERMISSION_ONPERMISSIONALLOWWITHAUDIO, REQUEST_ONPERMISSIONALLOWWITHAUDIO);
    }
  }

  /**
   * If only coarse location is held, the check fails and both location permissions are requested
   * again under code 11.
   */
  static void onPermissionAllowWithLocationWithPermissionCheck(@NonNull BaseCompatFragment target) {
    FragmentActivity activity= target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONPERMISSIONALLOWWITHLOCATION)) {
      target.onPermissionAllowWithLocation();
    } else {
      target.requestPermissions(PERMISSION_ONPERMISSIONALLOWWITHLOCATION, REQUEST_ONPERMISSIONALLOWWITHLOCATION);
    }
  }

  static void onPermissionAllowWithReadContactsWithPermissionCheck(@NonNull BaseCompatFragment target) {
    FragmentActivity activity= target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONPERMISSIONALLOWWITHREADCONTACTS)) {
      target.onPermissionAllowWithReadContacts();
    } else {
      target.requestPermissions(PERMISSION_ONPERMISSIONALLOWWITHREADCONTACTS, REQUEST_ONPERMISSIONALLOWWITHREADCONTACTS);
    }
  }

  /**
   * The image permission forms its own group under code 14 and is checked separately from both
   * storage groups.
   */
  static void onPermissionAllowWithReadImageWithPermissionCheck(@NonNull BaseCompatFragment target) {
    FragmentActivity activity= target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONPERMISSIONALLOWWITHREADIMAGE)) {
      target.onPermissionAllowWithReadImage();
    } else {
      target.requestPermissions(PERMISSION_ONPERMISSIONALLOWWITHREADIMAGE, REQUEST_ONPERMISSIONALLOWWITHREADIMAGE);
    }
  }

  /**
   * Routes a permission answer to one group's callbacks by request code, where grantResults is the
   * array the system returned for that request. Codes not listed fall to the default branch and
   * are ignored, so results of other requests made by the same fragment reach no callback here.
   */
  static void onRequestPermissionsResult(@NonNull final BaseCompatFragment target,
                                         int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONPERMISSIONALLOWWITHAUDIO: {
        // verifyPermissions is true only when every entry is granted; an empty array, as delivered
        // when the request is cancelled, counts as a denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionAllowWithAudio();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHAUDIO)) {
            target.onPermissionDeniedAndNeverAskWithAudio();
          } else {
            target.onPermissionDeniedWithAudio();
          }
        }
        break;
      }
      case REQUEST_ONPERMISSIONALLOWWITHCAMERA: {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionAllowWithCamera();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHCAMERA)) {
            target.onPermissionDeniedAndNeverAskWithCamera();
          } else {
            target.onPermissionDeniedWithCamera();
          }
        }
        break;
      }
      case REQUEST_ONPERMISSIONALLOWWITHLOCATION: {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionAllowWithLocation();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHLOCATION)) {
            target.onPermissionDeniedAndNeverAskWithLocation();
          } else {
            target.onPermissionDeniedWithLocation();
          }
        }
        break;
      }
      case REQUEST_ONPERMISSIONALLOWWITHPHONESTATE: {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionAllowWithPhoneState();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHPHONESTATE)) {
            target.onPermissionDeniedAndNeverAskWithPhoneState();
          } else {
            target.onPermissionDeniedWithPhoneState();
          }
        }
        break;
      }
      case REQUEST_ONPERMISSIONALLOWWITHREADCONTACTS: {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionAllowWithReadContacts();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHREADCONTACTS)) {
            target.onPermissionDeniedAndNeverAskWithReadContacts();
          } else {
            target.onPermissionDeniedWithReadContacts();
          }
        }
        break;
      }
      case REQUEST_ONPERMISSIONALLOWWITHREADIMAGE: {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionAllowWithReadImage();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHREADIMAGE)) {
            target.onPermissionDeniedAndNeverAskWithReadImage();
          } else {
            target.onPermissionDeniedWithReadImage();
          }
        }
        break;
      }
      case REQUEST_ONPERMISSIONALLOWWITHREADSTORAGE: {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionAllowWithReadStorage();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHREADSTORAGE)) {
            target.onPermissionDeniedAndNeverAskWithReadStorage();
          } else {
            target.onPermissionDeniedWithReadStorage();
          }
        }
        break;
      }
      case REQUEST_ONPERMISSIONALLOWWITHSTORAGE: {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionAllowWithStorage();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONALLOWWITHSTORAGE)) {
            target.onPermissionDeniedAndNeverAskWithStorage();
          } else {
            target.onPermissionDeniedWithStorage();
          }
        }
        break;
      }
      default: break;
    }
  }
}
