// Stand-in for the boom menu library, which no registry serves.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_3_1
}
