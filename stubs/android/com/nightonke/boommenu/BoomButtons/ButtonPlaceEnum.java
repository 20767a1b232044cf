// Stand-in for the boom menu library, which no registry serves.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_3_1
}
