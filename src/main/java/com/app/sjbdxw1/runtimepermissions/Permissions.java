package com.app.sjbdxw1.runtimepermissions;

enum Permissions {
    GRANTED, // The user authorizes the use of the requested permissions.
    DENIED, //The user doesn't authorize the use of the requested permissions.
    NOT_FOUND;
}
