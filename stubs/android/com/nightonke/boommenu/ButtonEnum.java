// Stand-in for the boom menu library, which no registry serves.
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextInsideCircle
}
