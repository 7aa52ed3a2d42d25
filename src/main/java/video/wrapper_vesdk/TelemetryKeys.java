/*
 * Defines string keys, each a public static final String, grouped by comment into editor preview,
 * composition export, import, recording, recording preview, recording frame counts and decoding;
 * the class holds no state and no methods. Most values are "te_" followed by the constant's name
 * in lower case, so a new key can follow that rule to match its group.
 */
package video.wrapper_vesdk;

/**
 * Being compile-time constants, these values are copied into the classes that use them when they
 * are compiled, so a changed value only reaches callers after they are recompiled.
 */
public class TelemetryKeys {

    public static final String EDITOR_DROP_FRAME_RATE = "te_editor_drop_frame_rate"; // 卡顿率
    public static final String EDITOR_PREVIEW_FRAME_RATE = "te_editor_preview_frame_rate"; // 预览帧率
    public static final String EDITOR_SKIP_PROCESSOR = "te_editor_skip_processor"; // 视频是否跳帧

    // Editor_Composition
    public static final String COMPOSITION_RESOLUTION = "te_composition_resolution"; // 分辨率
    /**
     * COMPOSITION_FPS has a different string from the editor and recording frame-rate keys, so
     * values reported under each stay apart.
     */
    public static final String COMPOSITION_FPS = "te_composition_fps"; // fps
    public static final String COMPOSITION_BIT_RATE = "te_composition_bit_rate"; // 码率
    public static final String COMPOSITION_FILE_DURATION = "te_composition_file_duration"; // 导出视频时长
    public static final String COMPOSITION_FILE_SIZE = "te_composition_file_size"; // 导出视频文件大小
    public static final String COMPOSITION_TIME = "te_composition_time"; // 总体流程时间
    public static final String COMPOSITION_VIDEO_ENCODE_TIME = "te_composition_video_encode_time"; // 视频编码时间
    public static final String COMPOSITION_AUDIO_ENCODE_TIME = "te_composition_audio_encode_time"; // 音频编码时间
    public static final String COMPOSITION_VIDEO_DECODE_TIME = "te_composition_video_decode_time"; // 视频解码时间
    public static final String COMPOSITION_AUDIO_DECODE_TIME = "te_composition_audio_decode_time"; // 音频解码时间
    public static final String COMPOSITION_VIDEO_ENCODE_MODE = "te_composition_video_encode_mode"; // 视频软编OR硬编
    public static final String COMPOSITION_VIDEO_DECODE_MODE = "te_composition_video_decode_mode"; // 视频软解OR硬解
    public static final String COMPOSITION_AUDIO_ENCODE_MODE = "te_composition_audio_encode_mode"; // 音频软编OR硬编
    public static final String COMPOSITION_AUDIO_DECODE_MODE = "te_composition_audio_decode_mode"; // 音频软解OR硬解
    public static final String COMPOSITION_PIXEL_FORMAT = "te_composition_pixel_format"; // 硬编时输入数据格式
    public static final String COMPOSITION_PAGE_MODE = "te_composition_page_mode"; // 音频编码器页模式
    public static final String COMPOSITION_AUDIO_HW_ENCODER_EXTRADATA = "te_composition_audio_hw_encoder_extradata"; // 音频硬编码创建编码器是否设置extradata
    public static final String COMPOSITION_AUDIO_CREATE_HW_ENCODER = "te_composition_audio_create_hw_encoder"; // 音频创建硬编码器
    public static final String COMPOSITION_AUDIO_HW_SWITCH_SW = "te_composition_audio_hw_switch_sw"; // 音频是否硬编切换软编
    public static final String COMPOSITION_AUDIO_DUAL_ASC_DISTRIBUTION = "te_composition_audio_dual_asc_distribution"; // 音频是否双输出
    // Editor_Import
    public static final String IMPORT_SOURCE_FILE_RESOLUTION = "te_import_source_file_resolution"; // 导入文件分辨率
    public static final String IMPORT_CROP_FILE_RESOLUTION = "te_import_crop_file_resolution"; // 剪切后的文件分辨率
    public static final String IMPORT_GENERATE_THUMBNAIL_TIME = "te_import_generate_thumbnail_time"; // 抽帧数据耗时
    /**
     * SDK_VIDEO_EDIT_COMPOSE breaks the naming rule: its value starts with sdk_ instead of te_, so
     * anything selecting keys by the te_ prefix will not match it.
     */
    public static final String SDK_VIDEO_EDIT_COMPOSE = "sdk_video_edit_compose"; // 编译开始的耗时，到编译结束的耗时
    public static final String IMPORT_CROP_TIME = "te_import_crop_time";
    public static final String IMPORT_CROP_FILE_DURATION = "te_import_crop_file_duration"; // 剪切后的文件时长
    public static final String IMPORT_SOURCE_FILE_BITRATE = "te_import_source_file_bitrate"; //源文件码率
    public static final String IMPORT_CROP_FILE_BITRATE = "te_import_crop_file_bitrate"; // 剪切后的文件码率
    public static final String IMPORT_SOURCE_FILE_DURATION = "te_import_source_file_duration"; // 源文件时长
    
    /**
     * These composition keys sit after the import block but still carry the te_composition_
     * prefix, so the prefix, not their position, ties them to the composition group.
     */
    public static final String COMPOSITION_VIDEO_SW_CRF = "te_composition_video_sw_crf";
    public static final String COMPOSITION_VIDEO_SW_MAXRATE = "te_composition_video_sw_maxrate";
    public static final String COMPOSITION_VIDEO_SW_PRESET = "te_composition_video_sw_preset";
    public static final String COMPOSITION_VIDEO_GOP = "te_composition_video_gop"; // gop
    /**
     * COMPLETED is a bare word with no prefix at all.
     */
    public static final String COMPLETED = "completed";


    /**
     * 录制
     */
    public static final String DEVICE_INFO_PREFIX = "te_device_info_";
    /**
     * DEVICE_INFO_PREFIX just above is the only value ending in an underscore, so a suffix can be
     * appended to it to form a te_device_info_ key.
     */
    public static final String RECORD_RESOLUTION = "te_record_resolution"; // 分辨率
    public static final String RECORD_VIDEO_ENCODE_TYPE = "te_record_video_encode_type"; // 视频编码格式 264 or 265
    public static final String RECORD_VIDEO_ENCODE_MODE = "te_record_video_encode_mode"; // 视频软编OR硬编
    public static final String RECORD_AUDIO_ENCODE_MODE = "te_record_audio_encode_mode"; // 音频软编OR硬编
    public static final String RECORD_FRAME_RATE = "te_record_frame_rate"; // 帧率
    public static final String RECORD_VIDEO_FRAME_ENCODE_TIME = "te_record_video_frame_encode_time"; // 耗时
    public static final String RECORD_START_TIME = "te_record_start_time";
    public static final String RECORD_STOP_TIME = "te_record_stop_time";
    public static final String RECORD_CAMERA_TYPE = "te_record_camera_type";
    public static final String RECORD_SWITCH_CAMERA_TIME = "te_record_switch_camera_time";
    public static final String RECORD_RENDER_AVERAGE_TIME = "te_record_render_average_time";
    /**
     *  video_preview
     */
    public static final String RECORD_VIDEO_PREVIEW_RESOLUTION = "te_record_video_preview_resolution"; // 录制预览分辨率
    /**
     * RECORD_PREVIEW_FRAME_RATE differs from EDITOR_PREVIEW_FRAME_RATE by its record segment, so
     * recording and editing preview rates are reported under different keys.
     */
    public static final String RECORD_PREVIEW_FRAME_RATE = "te_record_preview_frame_rate"; // 预览帧率
    public static final String RECORD_CAMERA_FRAME_RATE = "te_record_camera_frame_rate"; // 相机帧率

    /**
     * RECORD_CONCAT_TIME sits between two group comments but keeps the te_record_ prefix.
     */
    public static final String RECORD_CONCAT_TIME = "te_record_concat_time";

    // 录制帧计数
    public static final String RECORD_FRAME_CNT_BEF_ENQ = "te_record_frame_cnt_bef_enq";
    /**
     * The four frame-count keys differ only in their last two segments; their values must stay
     * distinct for the counts to be told apart.
     */
    public static final String RECORD_FRAME_CNT_AFT_ENQ = "te_record_frame_cnt_aft_enq";
    public static final String RECORD_FRAME_CNT_BEF_ENC = "te_record_frame_cnt_bef_enc";
    public static final String RECORD_FRAME_CNT_AFT_WRT = "te_record_frame_cnt_aft_wrt";
    /**
     * RECORD_SYS_BEST_CODEC sits under the frame-count comment, but its name has no frame_cnt
     * part.
     */
    public static final String RECORD_SYS_BEST_CODEC = "te_record_sys_best_codec";

    // video_decode
    public static final String VIDEO_DECODE_AVERAGE_TIME = "te_video_decode_average_time";
    public static final String AUDIO_DECODE_AVERAGE_TIME = "te_audio_decode_average_time";
    /**
     * VIDEO_DECODE_MODE and AUDIO_DECODE_MODE lack the composition segment, so they are separate
     * keys from COMPOSITION_VIDEO_DECODE_MODE and COMPOSITION_AUDIO_DECODE_MODE.
     */
    public static final String VIDEO_DECODE_MODE = "te_video_decode_mode";
    public static final String AUDIO_DECODE_MODE = "te_audio_decode_mode";
}
