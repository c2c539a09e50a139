// Stand-in for the device framework's Beidou beam status (see BDEventListener): what a $BDBSI
// sentence carries.
package android.location;

public class BDBeam {
	private int responseBeamId;
	private int timeLagId;
	private int[] beamWaves;

	public int getResponseBeamId() { return responseBeamId; }
	public void setResponseBeamId(int responseBeamId) { this.responseBeamId = responseBeamId; }
	public int getTimeLagId() { return timeLagId; }
	public void setTimeLagId(int timeLagId) { this.timeLagId = timeLagId; }
	public int[] getBeamWaves() { return beamWaves; }
	public void setBeamWaves(int[] beamWaves) { this.beamWaves = beamWaves; }
}
