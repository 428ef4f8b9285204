package io.github.evsato.opensdk.ws.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class OpenControl {
    static final Descriptors.Descriptor internal_static_opencontrol_EmptyRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_opencontrol_EmptyRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_opencontrol_RobotSubscribeRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_opencontrol_RobotSubscribeRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_opencontrol_RobotUnsubscribeRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_opencontrol_RobotUnsubscribeRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_opencontrol_ClientMessage_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_opencontrol_ClientMessage_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_opencontrol_Pong_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_opencontrol_Pong_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_opencontrol_BaseData_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_opencontrol_BaseData_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_opencontrol_NavSocketMessage_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_opencontrol_NavSocketMessage_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_opencontrol_ServerMessage_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_opencontrol_ServerMessage_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private OpenControl() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\u0012open_control.proto\u0012\u000bopencontrol\"*\n\fEmptyRequest\u0012\u0011\n\u0004noop\u0018\u0001 \u0001(\bH\u0000\u0088\u0001\u0001B\u0007\n\u0005_noop\"R\n\u0015RobotSubscribeRequest\u0012\r\n\u0005topic\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bcompression\u0018\u0002 \u0001(\t\u0012\u0015\n\rthrottle_rate\u0018\u0003 \u0001(\u0005\"(\n\u0017RobotUnsubscribeRequest\u0012\r\n\u0005topic\u0018\u0001 \u0001(\t\"\u00bc\u0002\n\rClientMessage\u0012\u0012\n\nrequest_id\u0018\u0001 \u0001(\t\u0012\f\n\u0004time\u0018\u0002 \u0001(\u0003\u0012,\n\u0004ping\u0018\u0003 \u0001(\u000b2\u0019.opencontrol.EmptyRequestH\u0000\u0088\u0001\u0001\u0012I\n\u0017robot_subscribe_request\u0018\u00d0\u000f \u0001(\u000b2\".opencontrol.RobotSubscribeRequestH\u0001\u0088\u0001\u0001\u0012M\n\u0019robot_unsubscribe_request\u0018\u00d1\u000f \u0001(\u000b2$.opencontrol.RobotUnsubscribeRequestH\u0002\u0088\u0001\u0001B\u0007\n\u0005_pingB\u001a\n\u0018_robot_subscribe_requestB\u001c\n\u001a_robot_unsubscribe_request\"\u0006\n\u0004Pong\"2\n\bBaseData\u0012\u0011\n\tjson_data\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bbinary_data\u0018\u0002 \u0001(\f\"p\n\u0010NavSocketMessage\u00127\n\fmessage_type\u0018\u0001 \u0001(\u000e2!.opencontrol.NavSocketMessageType\u0012#\n\u0004data\u0018\u0002 \u0001(\u000b2\u0015.opencontrol.BaseData\"\u0084\u0002\n\rServerMessage\u0012\u0010\n\u0003ack\u0018\u0001 \u0001(\tH\u0000\u0088\u0001\u0001\u0012&\n\u0005state\u0018\u0002 \u0001(\u000e2\u0012.opencontrol.StateH\u0001\u0088\u0001\u0001\u0012\u0014\n\u0007message\u0018\u0003 \u0001(\tH\u0002\u0088\u0001\u0001\u0012$\n\u0004pong\u0018\u0005 \u0001(\u000b2\u0011.opencontrol.PongH\u0003\u0088\u0001\u0001\u0012?\n\u0012nav_socket_message\u0018\u00d1\u000f \u0001(\u000b2\u001d.opencontrol.NavSocketMessageH\u0004\u0088\u0001\u0001B\u0006\n\u0004_ackB\b\n\u0006_stateB\n\n\b_messageB\u0007\n\u0005_pongB\u0015\n\u0013_nav_socket_message*?\n\u0005State\u0012\u000b\n\u0007SUCCESS\u0010\u0000\u0012\u000b\n\u0007FAILURE\u0010\u0001\u0012\f\n\bCONFLICT\u0010\u0002\u0012\u000e\n\nCONTINUOUS\u0010\u0003*`\n\u0014NavSocketMessageType\u0012\u000e\n\nTASK_REPLY\u0010\u0000\u0012\u0011\n\rSUBSCRIBE_MSG\u0010\u0001\u0012\u0012\n\u000eCHAT_MSG_REPLY\u0010\u0002\u0012\u0011\n\rCLOSE_CONNECT\u0010\u0003B)\n#io.github.bwtrobot.opensdk.ws.protoH\u0003P\u0001b\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
        internal_static_opencontrol_EmptyRequest_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_opencontrol_EmptyRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_opencontrol_EmptyRequest_descriptor, new String[]{"Noop"});
        internal_static_opencontrol_RobotSubscribeRequest_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
        internal_static_opencontrol_RobotSubscribeRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_opencontrol_RobotSubscribeRequest_descriptor, new String[]{"Topic", "Compression", "ThrottleRate"});
        internal_static_opencontrol_RobotUnsubscribeRequest_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(2);
        internal_static_opencontrol_RobotUnsubscribeRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_opencontrol_RobotUnsubscribeRequest_descriptor, new String[]{"Topic"});
        internal_static_opencontrol_ClientMessage_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(3);
        internal_static_opencontrol_ClientMessage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_opencontrol_ClientMessage_descriptor, new String[]{"RequestId", "Time", "Ping", "RobotSubscribeRequest", "RobotUnsubscribeRequest"});
        internal_static_opencontrol_Pong_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(4);
        internal_static_opencontrol_Pong_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_opencontrol_Pong_descriptor, new String[0]);
        internal_static_opencontrol_BaseData_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(5);
        internal_static_opencontrol_BaseData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_opencontrol_BaseData_descriptor, new String[]{"JsonData", "BinaryData"});
        internal_static_opencontrol_NavSocketMessage_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(6);
        internal_static_opencontrol_NavSocketMessage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_opencontrol_NavSocketMessage_descriptor, new String[]{"MessageType", "Data"});
        internal_static_opencontrol_ServerMessage_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(7);
        internal_static_opencontrol_ServerMessage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_opencontrol_ServerMessage_descriptor, new String[]{"Ack", "State", "Message", "Pong", "NavSocketMessage"});
    }
}
