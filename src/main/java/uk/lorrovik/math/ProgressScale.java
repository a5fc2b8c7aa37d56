/*
 * Converts between seek bar progress 0 to 100 and values on a log scale: logFraction gives 0 at
 * progress 0, 0.5 at 90 and 1 at 100, scaleProgress spreads that fraction linearly over a value
 * range, and fractionToProgress inverts logFraction with truncation.
 */
package uk.lorrovik.math;

public class ProgressScale
{

	public static double normalize (double currentValue, double min, double max)
    {
    	return (currentValue-min)/(max-min);
    }
	
	public static int fractionToProgress(double fraction){
        int progress = 100-(int) Math.pow(10,2-2*fraction);
        return progress;
	}
	
	public static double logFraction(int progress){
		
		final double LOGSCALE = 2;
		double fraction;
        // Progress 100 is set apart since log10(0) is negative infinity.
        if(progress==100){
           fraction = 1;
        }else{
            fraction = 1-Math.log10(100-progress)/LOGSCALE;
        }
        return fraction;
	}
	
	public static double scaleProgress(int progress, double minValue, double maxValue){
		return lerp(logFraction(progress), minValue, maxValue);
	}
	
	public static double lerp(double fraction, double minValue, double maxValue){
        double value = ((maxValue - minValue)*fraction) + minValue;
        return value;
	}
	
	
	public static float progressToFraction(int progress)
	{
		return progress/100f;
	}
}
