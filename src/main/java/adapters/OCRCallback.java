/*
 * Callback receiving the text produced once a recognition pass finishes.
 */
package adapters;

public interface OCRCallback {
	public void onFinishRecognition(String recognizedText);
}
