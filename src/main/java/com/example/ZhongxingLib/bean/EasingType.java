package com.example.ZhongxingLib.bean;

/**
 * Which end of an easing curve is eased: the end (OUT).
 */
public class EasingType {
    public enum Type {
        OUT
    }
}
