/*
 * Holds an AGSL runtime-shader source that blurs only a band at the bottom of the content. Pixels
 * above `height - bottomOffset` pass through unchanged. Below that line, the blur radius rises
 * smoothly from 0 to `maxBlur` at the bottom edge.
 */
package com.melriro.telematics.mainscreen

import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Requires API 33, where runtime shaders are available. For example, with height 1000,
 * bottomOffset 200 and maxBlur 40, a pixel at y 900 gets radius 20. Its output is the plain
 * average of 20 samples placed on a spiral that is turned by a per-pixel random angle. Radii below
 * 1 skip sampling.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
const val AGSL_HQ_GRADIENT_BLUR = """
    uniform shader content;
    uniform float height; 
    uniform float bottomOffset; 
    uniform float maxBlur;  

    const float PI = 3.14159265;
    const float TAU = 6.28318530;
    const float GOLDEN_ANGLE = 2.39996323;

    
    float random(float2 uv) {
        return fract(sin(dot(uv, float2(12.9898, 78.233))) * 43758.5453);
    }

    half4 main(float2 fragCoord) {
        float startY = height - bottomOffset;

        if (fragCoord.y < startY) {
            return content.eval(fragCoord);
        }

        float localY = (fragCoord.y - startY) / bottomOffset;
        
        float blurStrength = smoothstep(0.0, 1.0, localY);
        
        float radius = blurStrength * maxBlur;

        if (radius < 1.0) {
            return content.eval(fragCoord);
        }

        half4 accumColor = half4(0);
        float accumWeight = 0.0;
        
        float noiseVal = random(fragCoord);
        float rotatePhase = noiseVal * TAU;

        const float ITERATIONS = 20.0; 

        for (float i = 0.0; i < ITERATIONS; i += 1.0) {
            float r = sqrt(i / ITERATIONS); 
            float theta = i * GOLDEN_ANGLE + rotatePhase;

            float2 offset = float2(cos(theta), sin(theta)) * r * radius;
            
            offset.x *= 1.0; 

            accumColor += content.eval(fragCoord + offset);
            accumWeight += 1.0;
        }

        return accumColor / accumWeight;
    }
"""
