/*
 * Camera that centres on each requested point shifted by a stored offset, so a chased target can
 * sit off the screen centre; clearOffsets restores plain centring.
 */
package com.bramerio.endlessmaze.util;

import org.andengine.engine.camera.BoundCamera;

public class OffsetChaseCamera extends BoundCamera{
    private float mOffsetX = 0;
    private float mOffsetY = 0;
    
    
    public OffsetChaseCamera(float pX, float pY, float pWidth, float pHeight) {
	super(pX, pY, pWidth, pHeight);
    }
    
    public void setOffsets(float pOffsetX, float pOffsetY){
	mOffsetX = pOffsetX;
	mOffsetY = pOffsetY;
    }

    public void clearOffsets(){
	mOffsetX = 0;
	mOffsetY = 0;
    }
    
    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        // Example: offsets (0, -100) with a centre of (400, 300) centre the view at (400, 200).
        super.setCenter(mOffsetX + pCenterX, mOffsetY + pCenterY);
    }

}
