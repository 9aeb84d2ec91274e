package com.example.ZhongxingLib.entity;

/**
 * One mileage figure of a vehicle, as MileageView lists them. No screen of this app reads its
 * fields.
 */
public class Mileage {
}
