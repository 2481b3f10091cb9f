/*
 * Builds public string tables, each element produced by XorStringDecoder from a hex literal when
 * the class first initializes. Static initializers run in source order, so the decode calls in the
 * static block run first and each array is then built top to bottom. Many hex inputs recur across
 * arrays, so several tables share entries. rules pairs decoded paths with optional decoded
 * exception lists through PathRule, and headerNames is a separate two-entry table. The final
 * modifier fixes only each array reference, so the elements themselves can still be written after
 * initialization.
 */
package device.probe;

/**
 * Abstract and made only of static fields, so the tables are read straight off the class and no
 * instance is needed.
 */
public abstract class Constants {

    static {
        // Eleven decode calls that run once, before any table below is built; three of their hex
        // inputs recur in hostNames, urlNames, tagNames, probeNames and fileNames, so those
        // decodes run again when the arrays are built.
        XorStringDecoder.xorStringDecryptHex("C8EB98E806FFD2");
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F8EDA1CC3D83EE0E4873AFE0"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EDF793F30DA2EE514B61A9E242"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("BDACC2B457F9BB491C"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("B4A0C7B056FABA4F1B25F1BF1775ADFA7E7E7765"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("BFA8C7B354FBBA4C1924F0BE167DA8"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("BDACC2B450FABD491920F9"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFC99E410A2E9"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F9F793E404A2E4194D"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C2F68FA132A7EB054C66"));
        XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CEF582E431BFEB1F4267"));
    }

    /**
     * Ten entries in the order given. The second hex input is a prefix of the third, fifth and
     * sixth inputs, and the sixth is itself a prefix of the fifth. Every entry from the third to
     * the last also appears in urlNames.
     */
    public static final String[] hostNames = {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBF698E60EAED50F4D7F")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9C")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9CDE1AF3BC")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFDFA")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9CDE05A4E51B45719FFE4E22F6AE11317D63")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9CDE05A4E51B4571")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E2F68F")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C8EB98E806FFD2")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F8EDA1CC3D83EE0E4873AFE0")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F8"))
    };

    /**
     * Five entries. Each of these hex inputs reappears in probeNames in the same relative order,
     * and the third and fourth also appear in hostNames.
     */
    public static final String[] sourceNames = {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F9F79CEF0DBCE4")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CBFC99F80FA4FE15467A")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F8")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E2F68F")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("D8F096EF16A2EB127F59"))
    };

    /**
     * Eight entries: the five sourceNames inputs with C1D0A3 inserted after the third, followed by
     * two more. The last of these is the seventh entry's hex with four more bytes appended.
     */
    public static final String[] probeNames = {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F9F79CEF0DBCE4")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CBFC99F80FA4FE15467A")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F8")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C1D0A3")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E2F68F")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("D8F096EF16A2EB127F59")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFC99E410A2E9")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFC99E410A2E923512CF6"))
    };

    /**
     * Nine entries, starting with the last two probeNames inputs. The seventh extends the second's
     * hex by three more bytes, and the third, fourth, fifth, sixth, eighth and ninth repeat
     * hostNames inputs.
     */
    public static final String[] urlNames = {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFC99E410A2E9")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFC99E410A2E923512CF6")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F8")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F8EDA1CC3D83EE0E4873AFE0")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C8EB98E806FFD2")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E2F68F")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFC99E410A2E923512CF6D11079")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFDFA")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9C"))
    };

    /**
     * Seven entries. The first four repeat hostNames inputs, the sixth is the fifth's hex without
     * its last three bytes, and the final three are identical to the final three of pathNames.
     */
    public static final String[] tagNames = {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9C")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBF698E60EAED50F4D7F")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C8EB98E806FFD2")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F8")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F30DA2EE5C7A508BAE4438F1A73A69233ACD9D07BD2AA2ACB1")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F30DA2EE5C7A508BAE4438F1A73A69233ACD9D07BD2A")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C9F482ED03BFE50E"))
    };

    /**
     * Seven entries. The first two inputs also appear as exception entries in several rules below,
     * and the second is hostNames' FAFB98F95AFDFA input without its last byte.
     */
    public static final String[] pathNames = {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBF69BE504A2F914")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFD")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E2F68F")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F8EDA1CC3DB3B24A")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F30DA2EE5C7A508BAE4438F1A73A69233ACD9D07BD2AA2ACB1")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F30DA2EE5C7A508BAE4438F1A73A69233ACD9D07BD2A")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C9F482ED03BFE50E"))
    };

    /**
     * Four entries, all of them inputs already used in the tables above, so no new hex is
     * introduced here.
     */
    public static final String[] fileNames = {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFC99E410A2E9")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFD")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F8")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F8EDA1CC3D83EE0E4873AFE0"))
    };

    /**
     * Eighteen rules, each a decoded path with either an array of decoded exception entries or
     * null. The first six share the same one-element exception list. The next seven carry lists of
     * one to five entries, several of which reuse pathNames and hostNames inputs. The last five
     * pass null, which PathRule stores as is and which its hashCode counts as 0.
     */
    public static final PathRule[] rules = {
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0773A3EB792BEB9423262B3CCBD20D")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEEC99EF0BA5ED"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0770A5E35628EEAE203D293AD8")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEEC99EF0BA5ED"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0770B5E35624E8A8222622")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEEC99EF0BA5ED"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0770B5E35621F7AC2D2831")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEEC99EF0BA5ED"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0770B5E35621F7AC2D283178DADB0C")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEEC99EF0BA5ED"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0772A9E24320F7A5")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEEC99EF0BA5ED"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF6D9E703A8FE135B6DB4EB5539")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F8EB82E4")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("BD")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("F5"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF6D9E903B9EE0B4866A5A05024EABF3B28290ADBD809EC7F98")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFD")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFA92DE1AF3BC"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF6D9EA07B9E419453AA1E0423FF7A22A2B2A3ACB9317E46E99EDE47578")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFD")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBF69BE504A2F914")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF899E20ABE")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFA92DE1AF3BC"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF6D9E903B9EE0B4866A5")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBF69BE504A2F914")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF899E20ABE")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFD"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF6D9E903B9EE0B4866A5A04738FCA221673527D6D01EF765")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBF69BE504A2F914"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF6D9E30DA4FE524175B2EA512CEAAE")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFD")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBFA92DE1AF3BC")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBF69BE504A2F914")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF899E20ABE"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FEF6D9E317A2E6180764B2E14238FBBF")), new String[]{
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("EBF698E60EAED50F4D7F")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C8EB98E806FFF2")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9CDE1AF3BC")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9CDE05A4E51B4571")),
                    XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FAFB98F95AFDFA"))
            }),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0762A2E15E75AEE63D2C3120CF")), null),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FDFC9AF44CB8EC524F75ABEB792EF9A62B3B24")), null),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0773AFE2422BF1B82664293AD8DE1EF1")), null),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0773AFE2422BF1B826643630CBC80F")), null),
            new PathRule(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E5F79EF54CB8FC1F0765A5E35329")), null)
    };

    /**
     * Two entries whose hex inputs appear nowhere else in this class.
     */
    public static final String[] headerNames = {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("A3EA93E203B9EE535E7DAEEA493AEBE40C3A3106D7DC0DE078BBF5E963783D")),
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("A3F499F54DBCE3124D7BB7FD090FEBBF1D212427DAD939EA7099FFF7"))
    };

}
