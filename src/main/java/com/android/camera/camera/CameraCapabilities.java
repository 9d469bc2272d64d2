/*
 * Reads what one opened camera supports from its Camera.Parameters and turns it into option lists:
 * picture sizes, video qualities, scene modes, white balance, ISO values and exposure steps. The
 * constructor only stores the parameters, so loadParameters must run before the getters, which
 * until then return null or zero. Picture sizes are cached per camera id in CameraPrefs. The ISO
 * parameter key lives in a static field shared by all instances.
 */
package com.android.camera.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import android.text.TextUtils;

import com.android.camera.app.CameraApp;
import com.lb.library.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.camera.prefs.CameraPrefs;

public final class CameraCapabilities {
	private final Camera.Parameters parameters;
	private final Camera.CameraInfo[] cameraInfos;
	private final int cameraId;
	private List colorEffects;
	private List whiteBalanceModes;
	private List sceneModes;
	private ArrayList isoValues;
	private ArrayList exposureCompensations;
	/**
	 * Entries are "widthxheight". The set comes from CameraPrefs or is built by loadParameters,
	 * and can stay null for the camera this instance was not made for.
	 */
	private Set backPictureSizes;
	private Set frontPictureSizes;
	private int minExposure = 0;
	private int maxExposure = 0;
	private float exposureStep = 0.0f;
	private String selectedValue;

	public CameraCapabilities(Camera.Parameters params, int cameraId) {
		this.parameters = params;
		this.cameraId = cameraId;
		cameraInfos = CameraManager.getInstance().getCameraInfos();
	}

	private void checkCameraInfos() {
		int cameraCount = cameraInfos.length;
	}

	private void loadExposureRange() {
		maxExposure = parameters.getMaxExposureCompensation();
		minExposure = parameters.getMinExposureCompensation();
		exposureStep = parameters.getExposureCompensationStep();
	}

	/**
	 * Takes the first entry of getSupportedQualities, which is the highest resolution with a
	 * profile. At least one of the four profiles must exist, since get(0) on an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public static String getDefaultQuality(int cameraId) {
		return (String) getSupportedQualities(cameraId).get(0);
	}

	/**
	 * Uses the same order and the same device-model exclusion as getSupportedQualities, but for
	 * time-lapse profiles. Each entry is the profile constant as a decimal string.
	 */
	public static ArrayList getExtendedQualities(int cameraId) {
		ArrayList qualities = new ArrayList();
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_2160P))
			qualities.add(Integer.toString(CamcorderProfile.QUALITY_TIME_LAPSE_2160P));
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_1080P) && !(Build.MODEL.equals("LND-AL30") && cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT))
			qualities.add(Integer.toString(CamcorderProfile.QUALITY_TIME_LAPSE_1080P));
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_720P))
			qualities.add(Integer.toString(CamcorderProfile.QUALITY_TIME_LAPSE_720P));
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_480P))
			qualities.add(Integer.toString(CamcorderProfile.QUALITY_TIME_LAPSE_480P));
		return qualities;
	}

	public static ArrayList getSupportedQualities(int cameraId) {
		ArrayList qualities = new ArrayList();
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
			qualities.add(Integer.toString(CamcorderProfile.QUALITY_2160P));
		}
		// 1080P is left out for the front camera on one device model, even when the profile
		// exists.
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P) && !(Build.MODEL.equals("LND-AL30") && cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
			qualities.add(Integer.toString(CamcorderProfile.QUALITY_1080P));
		}
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
			qualities.add(Integer.toString(CamcorderProfile.QUALITY_720P));
		}
		if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
			qualities.add(Integer.toString(CamcorderProfile.QUALITY_480P));
		}
		return qualities;
	}

	/**
	 * A stored id of 0 is always kept. Any other id outside 0 to getNumberOfCameras()-1 is reset
	 * to "0", so with two cameras a stored "2" becomes "0". The stored value must parse as an int,
	 * or parseInt throws.
	 */
	private static void validateStoredCameraId() {
		String storeId = CameraPrefs.getInstance().getCameraId();
		int cameraId = Integer.parseInt(storeId);
		if (cameraId != 0) {
			int cameraNum = CameraManager.getInstance().getNumberOfCameras();
			if (cameraId < 0 || cameraId >= cameraNum) {
				CameraPrefs.getInstance().setCameraId("0");
			}
		}
	}

	public static void validateStoredSettings() {
		validateStoredCameraId();
	}

	public ArrayList getExposureCompensations() {
		return exposureCompensations;
	}

	public float getExposureStep() {
		return exposureStep;
	}

	public ArrayList getIsoValues() {
		return isoValues;
	}

	public int getMaxExposure() {
		return maxExposure;
	}

	public int getMinExposure() {
		return minExposure;
	}

	/**
	 * Any id other than the back camera id gets the front set, so a camera whose set was never
	 * loaded or stored yields null.
	 */
	public Set getPictureSizes(int cameraId) {
		int bc = CameraManager.getInstance().getBackCameraId();
		if (cameraId == bc) {
			return backPictureSizes;
		} else
			return frontPictureSizes;
	}

	public List getSceneModes() {
		return sceneModes;
	}


	public ArrayList getQualities(int cameraId) {
		ArrayList qualities = getSupportedQualities(cameraId);
		return qualities;
	}

	public List getWhiteBalanceModes() {
		return whiteBalanceModes;
	}

	public void loadParameters() {
		int backCameraId = CameraManager.getInstance().getBackCameraId();
		// A set already stored in CameraPrefs wins. The list is built only when none is stored and
		// this instance belongs to the back camera, and it is then saved so later loads reuse it.
		backPictureSizes = CameraPrefs.getInstance().getPictureSizes(backCameraId);
		if (backPictureSizes == null && cameraId == backCameraId) {
			float screenRatio = (float) CameraApp.screenHeight / CameraApp.screenWidth;
			List<Camera.Size> sizesList = parameters.getSupportedPictureSizes();
			backPictureSizes = new HashSet<>();
			for (Camera.Size s : sizesList) {
				if (s.height < 320 || s.width < 320) {
					continue;
				}
				float r = (float) s.width / s.height;
				// These are exact float matches for 4:3, 1:1 and 16:9. For example, 4000x3000
				// gives 1.3333334f and 1920x1080 gives 1.7777778f, so both sizes are kept.
				if (r == 1.3333334f) {
					backPictureSizes.add(s.width + "x" + s.height);
					continue;
				}
				if (r == 1.0f) {
					backPictureSizes.add(s.width + "x" + s.height);
					continue;
				}
				if (r == 1.7777778f) {
					backPictureSizes.add(s.width + "x" + s.height);
					continue;
				}
				// Only tall screens also keep sizes near their own ratio. With screenRatio 2.0, ratios from
				// 1.92 to 2.08 pass.
				if (screenRatio > 1.8f) {
					if (Math.abs(r - screenRatio) < 0.08) {
						backPictureSizes.add(s.width + "x" + s.height);
					}
				}
			}
			CameraPrefs.getInstance().setPictureSizes(backPictureSizes, backCameraId);
		}
		int frontCameraId = CameraManager.getInstance().getFrontCameraId();
		frontPictureSizes = CameraPrefs.getInstance().getPictureSizes(frontCameraId);
		// Applies the same filtering as the back camera block, for the front camera id.
		if (frontPictureSizes == null && cameraId == frontCameraId) {
			float screenRatio = (float) CameraApp.screenHeight / CameraApp.screenWidth;
			List<Camera.Size> sizesList = parameters.getSupportedPictureSizes();
			frontPictureSizes = new HashSet<>();
			for (Camera.Size s : sizesList) {
				if (s.height < 320 || s.width < 320) {
					continue;
				}
				float r = (float) s.width / s.height;
				if (r == 1.3333334f) {
					frontPictureSizes.add(s.width + "x" + s.height);
					continue;
				}
				if (r == 1.0f) {
					frontPictureSizes.add(s.width + "x" + s.height);
					continue;
				}
				if (r == 1.7777778f) {
					frontPictureSizes.add(s.width + "x" + s.height);
					continue;
				}
				if (screenRatio > 1.8f) {
					if (Math.abs(r - screenRatio) < 0.08) {
						frontPictureSizes.add(s.width + "x" + s.height);
					}
				}
			}
			CameraPrefs.getInstance().setPictureSizes(frontPictureSizes, frontCameraId);
		}
		// The exposure range has to be loaded here, because the exposure list below is built from
		// minExposure, maxExposure and exposureStep.
		loadExposureRange();
		checkCameraInfos();

		// HDR and barcode are taken out of the returned list. remove does nothing for an absent
		// mode, and a null list stays null.
		sceneModes = parameters.getSupportedSceneModes();
		if (sceneModes != null) {
			sceneModes.remove(Camera.Parameters.SCENE_MODE_HDR);
			sceneModes.remove(Camera.Parameters.SCENE_MODE_BARCODE);
		}
		colorEffects = parameters.getSupportedColorEffects();

		whiteBalanceModes = parameters.getSupportedWhiteBalance();

		// The first of four parameter keys that has a value supplies the comma-separated ISO list.
		String s = parameters.get("iso-values");
		if (s == null) {
			s = parameters.get("iso-mode-values");
			if (s == null) {
				s = parameters.get("iso-speed-values");
				if (s == null) s = parameters.get("nv-picture-iso-values");
			}
		}
		isoValues = null;
		// Values keep their first-seen order and duplicates are dropped, so "auto,100,100,200"
		// gives [auto, 100, 200]. A missing or empty string leaves isoValues null.
		if (s != null && s.length() > 0) {
			String[] values = s.split(",");
			if (values.length > 0) {
				HashSet<String> keys = new HashSet<String>();
				isoValues = new ArrayList<String>();
				for (String value : values) {
					if (!keys.contains(value)) {
						isoValues.add(value);
						keys.add(value);
					}
				}
			}
		}

		// The ISO key is found by the same probing. On models whose name contains "Z00" it falls
		// back to "iso" even when that key is absent; otherwise it becomes null and ISO is
		// unsupported.
		isoKey = "iso";
		if (parameters.get(isoKey) == null) {
			isoKey = "iso-speed";
			if (parameters.get(isoKey) == null) {
				isoKey = "nv-picture-iso";
				if (parameters.get(isoKey) == null) {
					if (Build.MODEL.contains("Z00")) {
						isoKey = "iso";
					} else {
						isoKey = null;
					}
				}
			}
		}
		// When a key exists but no value list was published, a fixed list from auto to 1600 is
		// offered.
		if (isoKey != null && isoValues == null) {
			isoValues = new ArrayList<String>();
			isoValues.add("auto");
			isoValues.add("50");
			isoValues.add("100");
			isoValues.add("200");
			isoValues.add("400");
			isoValues.add("800");
			isoValues.add("1600");
		}
		exposureCompensations = new ArrayList();
		// Each index is scaled by exposureStep and rounded half-up to one decimal. With range
		// -12..12 and step 1/6, i=-12 gives -2.0 and i=-10 gives -1.7, and -11 is skipped because
		// -11 % 2 is -1. With range -2..2 and step 0.5, every index stays.
		for (int i = minExposure; i <= maxExposure; i++) {

			// wide ranges only keep every second step
			if (maxExposure > 4 && (i % 2) != 0) {
				continue;
			} else {
				float currentExposureCompensation = new BigDecimal(i * exposureStep)
						.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				exposureCompensations.add(currentExposureCompensation);
			}
		}
	}

	/**
	 * The field is static, so the key picked by the latest loadParameters call is seen by every
	 * instance.
	 */
	public static String isoKey;

	/**
	 * Returns true only when loadParameters found both a parameter key and a non-empty value list.
	 */
	public boolean supportsIso() {
		return !CollectionUtil.isEmpty(isoValues) && isoKey != null;
	}

	public String getSelectedValue() {
		return TextUtils.isEmpty(selectedValue) ? "0" : selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
}
