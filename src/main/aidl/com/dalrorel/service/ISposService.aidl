package com.dalrorel.service;

/** The terminal's device service: hands out the binder of each device by name. */
interface ISposService {
    IBinder getService(String name);
}
