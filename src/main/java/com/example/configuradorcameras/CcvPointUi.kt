package com.example.configuradorcameras

import org.osmdroid.util.GeoPoint

// A survey point as the screens show it; position is where the device was when it was added.
data class CcvPointUi(val code: String, val place: String, val position: GeoPoint? = null)
