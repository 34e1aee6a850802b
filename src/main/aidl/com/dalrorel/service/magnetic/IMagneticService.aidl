package com.dalrorel.service.magnetic;

/** The magnetic card reader, with the firmware and iBeacon calls of its controller. */
interface IMagneticService {
    byte[] readCard();
    void replaceStm32Version(String path);
    String ibeaconSet(String command);
}
