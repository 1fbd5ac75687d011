package media.extractor;

import com.google.android.gms.internal.ads.u3;

import m0.G_2;

public interface ElementaryStreamReader {

  /**
   * Consumes the payload of a Transport Stream packet belonging to the data associated with
   * instance.
   *
   * @param packetFirstSampleIndicator Packet flags: 1 if the payload starts a unit, 2 if the
   *     adaptation field marks a random access point.
   * @param data The payload of the packet.
   * @throws G_2 If the payload could not be parsed.
   */
  void consume(int packetFirstSampleIndicator, p0.l_2 data) throws G_2;

  /**
   * Called on a continuity-counter gap and on every extractor seek, so no partial unit from
   * earlier packets may carry over.
   */
  void seek();

  /**
   * Generates track declarations.
   *
   * @param timestampAdjuster The adjuster to use for sample timestamps.
   * @param extractorOutput The output that will receive the track declarations.
   * @param idGenerator The {@link u3} used to generate track IDs.
   */
  void createTracks(
      p0.q_2 timestampAdjuster,
      L0.q_2 extractorOutput,
      u3 idGenerator);
}
