/*
 * Maps each resource class to a builder that knows the class's API path segment and how to turn
 * server JSON into an instance, and offers static helpers that look up the builder and run it. A
 * single shared instance is built when the class loads. Its constructor fills a HashMap by calling
 * one private factory method per class, and the static methods only read that map afterwards. Each
 * factory method returns an anonymous AbstractResourceBuilder subclass that overrides the path,
 * the JSONObject conversion or the raw string conversion, and leaves everything else to the base
 * builder. Callers pass a Class and get back a typed object, a list or a path; an unregistered
 * class yields null or an empty list instead of an exception.
 */
package com.jalladex.studentlifemobileapi.resource.factory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.Advisor;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.AppEvent;
import com.jalladex.studentlifemobileapi.resource.ArticleResource;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusServiceCategory;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProviderScan;
import com.jalladex.studentlifemobileapi.resource.CampusTour;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.ChannelPostInteraction;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.CourseQuiz;
import com.jalladex.studentlifemobileapi.resource.CourseRosterItem;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.DeviceIdentifier;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.ExternalSession;
import com.jalladex.studentlifemobileapi.resource.FCMRegistrationID;
import com.jalladex.studentlifemobileapi.resource.FollettBookstore;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockId;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponseId;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.Grade;
import com.jalladex.studentlifemobileapi.resource.HealthPass;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.JobListingTag;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolCampaign;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseMaterial;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseSync;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SchoolTerm;
import com.jalladex.studentlifemobileapi.resource.Search;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.StoreCategory;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.UnifiedEvent;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.UserCurriculum;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserFinance;
import com.jalladex.studentlifemobileapi.resource.UserInbox;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.UserNotificationCategory;
import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.subresource.CCAdminData;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideCategory;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusPOILinks;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusPOISchedule;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusPOIScheduleItem;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusWallThreadUnreadCount;
import com.jalladex.studentlifemobileapi.resource.subresource.ChannelPostReaction;
import com.jalladex.studentlifemobileapi.resource.subresource.ClientUpdatePromptData;
import com.jalladex.studentlifemobileapi.resource.subresource.ColorGradientData;
import com.jalladex.studentlifemobileapi.resource.subresource.DynamicFields;
import com.jalladex.studentlifemobileapi.resource.subresource.FormBlockContent;
import com.jalladex.studentlifemobileapi.resource.subresource.HealthAndWellnessConfig;
import com.jalladex.studentlifemobileapi.resource.subresource.HelpCenterInfo;
import com.jalladex.studentlifemobileapi.resource.subresource.IntegrationConfigData;
import com.jalladex.studentlifemobileapi.resource.subresource.IntegrationExtraData;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformationActionListEntry;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformationDataListEntry;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowCardContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowCardsCarouselContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowImageContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowImagesCarouselContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowTextContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowTextContentSpan;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowYoutubeVideoContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTV2;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.RequestCycleA;
import com.jalladex.studentlifemobileapi.resource.subresource.RequestCycleI;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseExtraInfo;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolGroup;
import com.jalladex.studentlifemobileapi.resource.subresource.ScopingFields;
import com.jalladex.studentlifemobileapi.resource.subresource.ServiceStatus;
import com.jalladex.studentlifemobileapi.resource.subresource.SpecialCampusGuideTile;
import com.jalladex.studentlifemobileapi.resource.subresource.SubCurriculum;
import com.jalladex.studentlifemobileapi.resource.subresource.UserPersonalAddress;
import com.jalladex.studentlifemobileapi.resource.subresource.UserSecondaryEmail;
import com.jalladex.studentlifemobileapi.resource.subresource.UserVerifiedCheckin;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builders are keyed by the exact Class object, so lookups do not walk inheritance: a subclass of
 * a registered resource gets no builder unless it is registered itself. Several registered classes
 * share one path string (User and SimpleUser, SchoolCourse and SchoolCourseSync, FormBlock and
 * FormBlockId, FormResponse and FormResponseId, ChannelPost and ChannelComment, the two campus
 * service provider types). So a path cannot be mapped back to a single class; only the Class a
 * caller passes decides which constructor parses a response.
 */
public class ResourceFactory {

    /**
     * This is the only instance the static methods read. It is created during class
     * initialization, so its constructor, and with it every builder factory below, runs once
     * before any static lookup can return. An instance made through the public constructor gets
     * its own map, which the static helpers never consult.
     */
    private static final ResourceFactory RESOURCE_FACTORY = new ResourceFactory();

    /**
     * Written only through addBuilderToMap while the constructor runs, then only read by the
     * static helpers. The wildcard value type drops the link between a key and its builder's type,
     * which is why each static lookup casts back; addBuilderToMap is what keeps every stored
     * builder matched to its key class.
     */
    private final Map<Class<? extends AbstractResource>, AbstractResourceBuilder<? extends AbstractResource> > resourceBuilderMap;

    /**
     * Static, so one value is shared by every caller of this class. It is null until some code
     * assigns it, and the annotation tells readers to check for null before using it.
     */
    @Nullable
    public static DataMutator DATA_MUTATOR = null;

    /**
     * Registers one builder per resource class; each create call returns a new anonymous builder.
     * The order of the calls has no effect on lookups. A new resource type needs both a factory
     * method below and a line here, otherwise the static helpers treat the class as unknown and
     * return null or an empty list.
     */
    public ResourceFactory() {
        resourceBuilderMap = new HashMap<>();

        addBuilderToMap(Session.class, createSessionBuilder());
        addBuilderToMap(User.class, createUserBuilder());
        addBuilderToMap(SchoolCourse.class, createSchoolCourseBuilder());
        addBuilderToMap(Store.class, createStoreBuilder());
        addBuilderToMap(CampusWallThread.class, createCampusWallThreadBuilder());
        addBuilderToMap(CampusWallComment.class, createCampusWallCommentBuilder());
        addBuilderToMap(UploadedImage.class, createUploadedImageBuilder());
        addBuilderToMap(UserCalendar.class, createUserCalendarBuilder());
        addBuilderToMap(UserEvent.class, createUserEventBuilder());
        addBuilderToMap(School.class, createSchoolBuilder());
        addBuilderToMap(UserInbox.class, createUserInboxBuilder());
        addBuilderToMap(AppConfiguration.class, createAppConfigurationBuilder());
        addBuilderToMap(ServiceStatus.class, createServiceStatusBuilder());
        addBuilderToMap(FCMRegistrationID.class, createFCMRegistrationIDBuilder());
        addBuilderToMap(FriendRequest.class, createFriendRequestBuilder());
        addBuilderToMap(CampusPOI.class, createCampusPOIBuilder());
        addBuilderToMap(CampusTour.class, createCampusTourBuilder());
        addBuilderToMap(StoreAnnouncement.class, createStoreAnnouncementBuilder());
        addBuilderToMap(UserChatMessage.class, createUserChatMessageBuilder());
        addBuilderToMap(SocialGroup.class, createSocialGroupBuilder());
        addBuilderToMap(SocialGroupThread.class, createSocialGroupThreadBuilder());
        addBuilderToMap(SocialGroupComment.class, createSocialGroupCommentBuilder());
        addBuilderToMap(SocialGroupSubComment.class, createSocialGroupSubCommentBuilder());
        addBuilderToMap(Event.class, createEventBuilder());
        addBuilderToMap(StoreCategory.class, createStoreCategoryBuilder());
        addBuilderToMap(Deal.class, createDealBuilder());
        addBuilderToMap(CampusWallThreadUnreadCount.class, createCampusWallThreadUnreadCountBuilder());
        addBuilderToMap(SchoolCourseTime.class, createSchoolCourseTimeBuilder());
        addBuilderToMap(PlainTextResource.class, createPlainTextResourceBuilder());
        addBuilderToMap(RecurringTimeInformation.class, createRecurringTimeInformationBuilder());
        addBuilderToMap(SchoolCampaign.class, createSchoolCampaignBuilder());
        addBuilderToMap(JobListing.class, createJobListingBuilder());
        addBuilderToMap(CampusLink.class, createCampusLinkBuilder());
        addBuilderToMap(JobListingTag.class, createJobListingTagBuilder());
        addBuilderToMap(CampusService.class, createCampusServiceBuilder());
        addBuilderToMap(CampusServiceCategory.class, createCampusServiceCategoryBuilder());
        addBuilderToMap(SpecialCampusGuideTile.class, createSpecialCampusGuideTileBuilder());
        addBuilderToMap(SchoolCourseExamTime.class, createSchoolCourseExamTimeBuilder());
        addBuilderToMap(SimpleUser.class, createSimpleUserBuilder());
        addBuilderToMap(DeviceIdentifier.class, createDeviceIdentifierBuilder());
        addBuilderToMap(AppEvent.class, createAppEventBuilder());
        addBuilderToMap(SocialPostCategory.class, createSocialPostCategoryBuilder());
        addBuilderToMap(CampusGuideCategory.class, createCampusGuideCategoryBuilder());
        addBuilderToMap(CampusGuideTile.class, createCampusGuideTileBuilder());
        addBuilderToMap(AcademicAccount.class, createAcademicAccountBuilder());
        addBuilderToMap(SchoolCourseSync.class, createSchoolCourseSyncBuilder());
        addBuilderToMap(SchoolCourseMaterial.class, createSchoolCourseMaterialBuilder());
        addBuilderToMap(Search.class, createSearchBuilder());
        addBuilderToMap(UserPersonalAddress.class, createUserPersonalAddressBuilder());
        addBuilderToMap(UserSecondaryEmail.class, createUserSecondaryEmailBuider());
        addBuilderToMap(Advisor.class, createAdvisorBuilder());
        addBuilderToMap(SchoolCourseExtraInfo.class, createSchoolCourseExtraInfoBuilder());
        addBuilderToMap(UserCurriculum.class, createUserCurriculumBuilder());
        addBuilderToMap(SubCurriculum.class, createSubCurriculumBuilder());
        addBuilderToMap(CampusServiceProvider.class, createCampusServiceProviderBuilder());
        addBuilderToMap(CampusServiceProviderScan.class, createCampusServiceProviderScanBuilder());
        addBuilderToMap(UserVerifiedCheckin.class, createUserVerifiedCheckinBuilder());
        addBuilderToMap(IntegrationData.class, createIntegrationDataBuilder());
        addBuilderToMap(IntegrationExtraData.class, createIntegrationExtraDataBuilder());
        addBuilderToMap(IntegrationConfigData.class, createIntegrationConfigDataBuilder());
        addBuilderToMap(ScopingFields.class, createScopingFieldsBuilder());
        addBuilderToMap(DynamicFields.class, createDynamicFieldsBuilder());
        addBuilderToMap(SchoolPersona.class, createSchoolPersonaBuilder());
        addBuilderToMap(UserNotification.class, createUserNotificationBuilder());
        addBuilderToMap(UnifiedEvent.class, createUnifiedEventBuilder());
        addBuilderToMap(UserFinance.class, createUserFinanceBuilder());
        addBuilderToMap(SchoolTerm.class, createSchoolTermBuilder());
        addBuilderToMap(UnifiedAttendanceLog.class, createUnifiedAttendanceLogBuilder());
        addBuilderToMap(UserFavorite.class, createUserFavoriteBuilder());
        addBuilderToMap(Grade.class, createGradeBuilder());
        addBuilderToMap(Client.class, createClientBuilder());
        addBuilderToMap(SchoolGroup.class, createSchoolGroupBuilder());
        addBuilderToMap(CampusPOICategory.class, createCampusPOICategoryBuilder());
        addBuilderToMap(CampusPOISchedule.class, createCampusPOIScheduleBuilder());
        addBuilderToMap(CampusPOIScheduleItem.class, createCampusPOIScheduleItemBuilder());
        addBuilderToMap(CampusPOILinks.class, createCampusPOILinksBuilder());
        addBuilderToMap(CourseRosterItem.class, createCourseRosterItemBuilder());
        addBuilderToMap(SimpleSchool.class, createSimpleSchoolBuilder());
        addBuilderToMap(RequestCycleA.class, createRequestCycleABuilder());
        addBuilderToMap(RequestCycleI.class, createRequestCycleIBuilder());
        addBuilderToMap(SchoolCourseAnnouncement.class, createSchoolCourseAnnouncementBuilder());
        addBuilderToMap(ExternalSession.class, createExternalSessionBuilder());
        addBuilderToMap(FollettBookstore.class, createFollettBookstoreBuilder());
        addBuilderToMap(CourseQuiz.class, createCourseQuizBuilder());
        addBuilderToMap(UserNotificationCategory.class, createUserNotificationCategoryBuilder());
        addBuilderToMap(UserNotificationSetting.class, createUserNotificationSettingsBuilder());
        addBuilderToMap(MetadataInformation.class, createMetadataInformationBuilder());
        addBuilderToMap(MetadataInformationDataListEntry.class, createMetadataInformationDataListEntryBuilder());
        addBuilderToMap(MetadataInformationActionListEntry.class, createMetadataInformationActionListEntryBuilder());
        addBuilderToMap(Form.class, createFormBuilder());
        addBuilderToMap(FormBlock.class, createFormBlockBuilder());
        addBuilderToMap(FormBlockId.class, createFormBlockIdBuilder());
        addBuilderToMap(FormBlockResponse.class, createFormBlockResponseBuilder());
        addBuilderToMap(FormResponse.class, createFormResponseBuilder());
        addBuilderToMap(FormResponseId.class, createFormResponseIdBuilder());
        addBuilderToMap(FormBlockContent.class, createFormBlockContentBuilder());
        addBuilderToMap(HealthAndWellnessConfig.class, createHealthAndWellnessConfigBuilder());
        addBuilderToMap(HelpCenterInfo.class, createHelpCenterInfoBuilder());
        addBuilderToMap(HealthPass.class, createHealthPassBuilder());
        addBuilderToMap(ClientUpdatePromptData.class, createClientUpdatePromptDataBuilder());
        addBuilderToMap(CCAdminData.class, createCCAdminDataBuilder());
        addBuilderToMap(Channel.class, createChannelBuilder());
        addBuilderToMap(ChannelMembershipRequest.class, createChannelMembershipRequestBuilder());
        addBuilderToMap(ChannelMember.class, createChannelMemberBuilder());
        addBuilderToMap(ChannelPostReaction.class, createChannelPostReactionBuilder());
        addBuilderToMap(ChannelPost.class, createChannelPostBuilder());
        addBuilderToMap(ChannelComment.class, createChannelCommentBuilder());
        addBuilderToMap(ChannelPostInteraction.class, createChannelPostInteractionBuilder());
        addBuilderToMap(WallImage.class, createWallImageBuilder());
        addBuilderToMap(ColorGradientData.class, createColorGradientDataBuilder());
        addBuilderToMap(ReadyRichText.class, createReadyRichTextBuilder());
        addBuilderToMap(RRTV2.class, createRRTV2Builder());
        addBuilderToMap(RRTRow.class, createRRTRowBuilder());
        addBuilderToMap(RRTRowTextContent.class, createRRTRowTextContentBuilder());
        addBuilderToMap(RRTRowTextContentSpan.class, createRRTRowTextContentSpanBuilder());
        addBuilderToMap(RRTRowImageContent.class, createRRTRowImageContentBuilder());
        addBuilderToMap(RRTRowImagesCarouselContent.class, createRRTRowImagesCarouselContentBuilder());
        addBuilderToMap(RRTRowCardContent.class, createRRTRowCardContentBuilder());
        addBuilderToMap(RRTRowCardsCarouselContent.class, createRRTRowCardsCarouselContentBuilder());
        addBuilderToMap(RRTRowYoutubeVideoContent.class, createRRTRowYoutubeVideoContentBuilder());
        addBuilderToMap(UserOnboarding.class, createUserOnboardingBuilder());
        addBuilderToMap(ArticleResource.class, createArticleResourceBuilder());
    }

    /**
     * The shared type parameter makes the compiler require a builder that produces the same type
     * as its key class, and this is what lets the unchecked casts in the static methods hold for
     * every entry stored here. A second registration for the same class would replace the first
     * without warning, because HashMap.put overwrites an existing key.
     */
    private <T extends AbstractResource>void addBuilderToMap(final Class<T> resourceClass,
                                                             final AbstractResourceBuilder<T> resourceBuilder) {
        resourceBuilderMap.put(resourceClass, resourceBuilder);
    }

    /**
     * Most builders below follow this pattern: a fixed path segment plus a conversion that hands
     * the JSONObject straight to the resource's constructor. A JSONException from that constructor
     * goes back through the base builder to whichever static helper called it.
     * createResourceFromJSON(Class, JSONObject) turns it into null, while the list helpers let it
     * escape.
     */
    private AbstractResourceBuilder<Advisor> createAdvisorBuilder() {
        return new AbstractResourceBuilder<Advisor>() {
            @Override
            protected String getResourcePath() {
                return "/advisor/";
            }

            @Override
            protected Advisor createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Advisor(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(AcademicAccount.class) yields "/academic_account/" through this builder.
     * Nothing here inspects the object's fields before the AcademicAccount constructor sees them.
     */
    private AbstractResourceBuilder<AcademicAccount> createAcademicAccountBuilder() {
        return new AbstractResourceBuilder<AcademicAccount>() {
            @Override
            protected String getResourcePath() {
                return "/academic_account/";
            }

            @Override
            protected AcademicAccount createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new AcademicAccount(jsonObject);
            }
        };
    }

    /**
     * The segment "/app_config/" does not follow the class name. When tracing which endpoint an
     * AppConfiguration comes from, read the path here instead of deriving it from the name.
     */
    private AbstractResourceBuilder<AppConfiguration> createAppConfigurationBuilder() {
        return new AbstractResourceBuilder<AppConfiguration>() {
            @Override
            protected String getResourcePath() {
                return "/app_config/";
            }

            @Override
            protected AppConfiguration createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new AppConfiguration(jsonObject);
            }
        };
    }

    /**
     * Overrides only the path. Converting JSON into an AppEvent therefore runs
     * AbstractResourceBuilder's own createResourceFromJSONObjectImpl instead of an AppEvent
     * constructor, so any change to how app events are parsed must go there or into a new override
     * here.
     */
    private AbstractResourceBuilder<AppEvent> createAppEventBuilder() {
        return new AbstractResourceBuilder<AppEvent>() {
            @Override
            protected String getResourcePath() {
                return "/app_event/";
            }
        };
    }

    /**
     * Uses the generic "/resource/" segment instead of one named after the class. The conversion
     * override has no access modifier, so the base method is package-private; the builders that
     * mark it protected widen that access, which Java allows for overrides.
     */
    private AbstractResourceBuilder<ArticleResource> createArticleResourceBuilder() {
        return new AbstractResourceBuilder<ArticleResource>() {
            @Override
            protected String getResourcePath() {
                return "/resource/";
            }

            @Override
            ArticleResource createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ArticleResource(jsonObject);
            }
        };
    }

    /**
     * No path override, so getResourcePath(CCAdminData.class) returns the base builder's default.
     * The conversion declares no JSONException, so the CCAdminData(JSONObject) constructor cannot
     * throw that checked exception.
     */
    private AbstractResourceBuilder<CCAdminData> createCCAdminDataBuilder() {
        return new AbstractResourceBuilder<CCAdminData>() {
            @Override
            CCAdminData createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new CCAdminData(jsonObject);
            }
        };

    }

    /**
     * No path of its own: CampusGuideCategory values are built only from JSON a caller already
     * holds, for example a nested object or array read with the key-based helpers at the end of
     * this class.
     */
    private AbstractResourceBuilder<CampusGuideCategory> createCampusGuideCategoryBuilder() {
        return new AbstractResourceBuilder<CampusGuideCategory>() {
            @Override
            protected CampusGuideCategory createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusGuideCategory(jsonObject);
            }
        };
    }

    /**
     * Same shape as the category builder above: default path, and a conversion through the
     * CampusGuideTile constructor whose JSONException is passed on to the caller.
     */
    private AbstractResourceBuilder<CampusGuideTile> createCampusGuideTileBuilder() {
        return new AbstractResourceBuilder<CampusGuideTile>() {
            @Override
            protected CampusGuideTile createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusGuideTile(jsonObject);
            }
        };
    }

    /**
     * createResourceFromJSON(CampusLink.class, json) ends in the CampusLink constructor, and
     * getResourcePath returns "/campus_link/".
     */
    private AbstractResourceBuilder<CampusLink> createCampusLinkBuilder() {
        return new AbstractResourceBuilder<CampusLink>() {
            @Override
            protected String getResourcePath() {
                return "/campus_link/";
            }

            @Override
            protected CampusLink createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusLink(jsonObject);
            }
        };
    }

    /**
     * Path "/campus_poi/". The related category, schedule, schedule item and links types have
     * builders of their own further down, and among them only the category has a path.
     */
    private AbstractResourceBuilder<CampusPOI> createCampusPOIBuilder() {
        return new AbstractResourceBuilder<CampusPOI>() {
            @Override
            protected String getResourcePath() {
                return "/campus_poi/";
            }

            @Override
            protected CampusPOI createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusPOI(jsonObject);
            }
        };
    }

    /**
     * The category type of the point-of-interest group with its own segment,
     * "/campus_poi_category/"; the conversion is a plain constructor call.
     */
    private AbstractResourceBuilder<CampusPOICategory> createCampusPOICategoryBuilder() {
        return new AbstractResourceBuilder<CampusPOICategory>() {
            @Override
            protected String getResourcePath() {
                return "/campus_poi_category/";
            }

            @Override
            protected CampusPOICategory createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusPOICategory(jsonObject);
            }
        };
    }

    /**
     * Default path, and no checked exception: the CampusPOILinks constructor takes the object
     * without declaring JSONException, so this conversion can only fail with an unchecked
     * exception.
     */
    private AbstractResourceBuilder<CampusPOILinks> createCampusPOILinksBuilder() {
        return new AbstractResourceBuilder<CampusPOILinks>() {

            @Override
            protected CampusPOILinks createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new CampusPOILinks(jsonObject);
            }
        };
    }

    /**
     * Default path; schedules are converted only from JSON handed in by callers, and constructor
     * JSONExceptions propagate.
     */
    private AbstractResourceBuilder<CampusPOISchedule> createCampusPOIScheduleBuilder() {
        return new AbstractResourceBuilder<CampusPOISchedule>() {
            @Override
            protected CampusPOISchedule createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusPOISchedule(jsonObject);
            }
        };
    }

    /**
     * Builds a single schedule entry; like its parent schedule type it has no endpoint segment, so
     * getResourcePath answers with the base default.
     */
    private AbstractResourceBuilder<CampusPOIScheduleItem> createCampusPOIScheduleItemBuilder() {
        return new AbstractResourceBuilder<CampusPOIScheduleItem>() {
            @Override
            protected CampusPOIScheduleItem createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusPOIScheduleItem(jsonObject);
            }
        };
    }

    /**
     * The segment is "/school_service/", not a name derived from CampusService, so
     * getResourcePath(CampusService.class) returns that string.
     */
    private AbstractResourceBuilder<CampusService> createCampusServiceBuilder() {
        return new AbstractResourceBuilder<CampusService>() {
            @Override
            protected String getResourcePath() {
                return "/school_service/";
            }

            @Override
            protected CampusService createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusService(jsonObject);
            }
        };
    }

    /**
     * Categories of campus services have no path override and are parsed only from JSON objects
     * supplied by callers.
     */
    private AbstractResourceBuilder<CampusServiceCategory> createCampusServiceCategoryBuilder() {
        return new AbstractResourceBuilder<CampusServiceCategory>() {
            @Override
            protected CampusServiceCategory createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusServiceCategory(jsonObject);
            }
        };
    }

    /**
     * Shares "/campus_service_provider/" with the scan builder below. Both answer getResourcePath
     * with the same string, and the Class passed by the caller decides whether a response becomes
     * a provider or a scan.
     */
    private AbstractResourceBuilder<CampusServiceProvider> createCampusServiceProviderBuilder() {
        return new AbstractResourceBuilder<CampusServiceProvider>() {
            @Override
            protected String getResourcePath() {
                return "/campus_service_provider/";
            }

            @Override
            protected CampusServiceProvider createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusServiceProvider(jsonObject);
            }
        };
    }

    /**
     * Same segment as CampusServiceProvider; only the constructor differs, so a scan response read
     * with the provider class (or the reverse) would go through the wrong constructor.
     */
    private AbstractResourceBuilder<CampusServiceProviderScan> createCampusServiceProviderScanBuilder() {
        return new AbstractResourceBuilder<CampusServiceProviderScan>() {
            @Override
            protected String getResourcePath() {
                return "/campus_service_provider/";
            }

            @Override
            protected CampusServiceProviderScan createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusServiceProviderScan(jsonObject);
            }
        };
    }

    /**
     * "/campus_tour/" path with a direct constructor conversion; errors from CampusTour's
     * constructor are not handled here.
     */
    private AbstractResourceBuilder<CampusTour> createCampusTourBuilder() {
        return new AbstractResourceBuilder<CampusTour>() {
            @Override
            protected String getResourcePath() {
                return "/campus_tour/";
            }

            @Override
            protected CampusTour createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusTour(jsonObject);
            }
        };
    }

    /**
     * Comments use "/campus_comment/" while their threads use "/campus_thread/". The two are
     * separate entries keyed by separate classes.
     */
    private AbstractResourceBuilder<CampusWallComment> createCampusWallCommentBuilder() {
        return new AbstractResourceBuilder<CampusWallComment>() {
            @Override
            protected String getResourcePath() {
                return "/campus_comment/";
            }

            @Override
            protected CampusWallComment createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusWallComment(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(CampusWallThread.class) yields "/campus_thread/"; parsing delegates to the
     * CampusWallThread constructor.
     */
    private AbstractResourceBuilder<CampusWallThread> createCampusWallThreadBuilder() {
        return new AbstractResourceBuilder<CampusWallThread>() {
            @Override
            protected String getResourcePath() {
                return "/campus_thread/";
            }

            @Override
            protected CampusWallThread createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusWallThread(jsonObject);
            }
        };
    }

    /**
     * Default path; the unread count is only ever built from JSON a caller provides, through the
     * CampusWallThreadUnreadCount constructor.
     */
    private AbstractResourceBuilder<CampusWallThreadUnreadCount> createCampusWallThreadUnreadCountBuilder() {
        return new AbstractResourceBuilder<CampusWallThreadUnreadCount>() {
            @Override
            protected CampusWallThreadUnreadCount createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CampusWallThreadUnreadCount(jsonObject);
            }
        };
    }

    /**
     * Path "/channel/". The membership request, member, post, comment and interaction builders
     * that follow each carry their own segment.
     */
    private AbstractResourceBuilder<Channel> createChannelBuilder() {
        return new AbstractResourceBuilder<Channel>() {
            @Override
            protected String getResourcePath() {
                return "/channel/";
            }

            @Override
            Channel createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Channel(jsonObject);
            }
        };
    }

    /**
     * "/channel_membership_request/" segment; conversion via the ChannelMembershipRequest
     * constructor with a package-private override.
     */
    private AbstractResourceBuilder<ChannelMembershipRequest> createChannelMembershipRequestBuilder() {
        return new AbstractResourceBuilder<ChannelMembershipRequest>() {
            @Override
            protected String getResourcePath() {
                return "/channel_membership_request/";
            }

            @Override
            ChannelMembershipRequest createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ChannelMembershipRequest(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(ChannelMember.class) returns "/channel_member/"; each JSON object becomes
     * one ChannelMember.
     */
    private AbstractResourceBuilder<ChannelMember> createChannelMemberBuilder() {
        return new AbstractResourceBuilder<ChannelMember>() {
            @Override
            protected String getResourcePath() {
                return "/channel_member/";
            }

            @Override
            ChannelMember createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ChannelMember(jsonObject);
            }
        };
    }

    /**
     * No path, so reactions are parsed only from objects or arrays a caller extracts itself, for
     * example through createResourcesListFromJSON with a key.
     */
    private AbstractResourceBuilder<ChannelPostReaction> createChannelPostReactionBuilder() {
        return new AbstractResourceBuilder<ChannelPostReaction>() {
            @Override
            ChannelPostReaction createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ChannelPostReaction(jsonObject);
            }
        };
    }

    /**
     * Shares "/channel_post/" with the ChannelComment builder. Which type a response becomes
     * depends only on the Class requested.
     */
    private AbstractResourceBuilder<ChannelPost> createChannelPostBuilder() {
        return new AbstractResourceBuilder<ChannelPost>() {
            @Override
            protected String getResourcePath() {
                return "/channel_post/";
            }

            @Override
            ChannelPost createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ChannelPost(jsonObject);
            }
        };
    }

    /**
     * Same segment as ChannelPost, different constructor. Requesting ChannelComment.class runs the
     * response through ChannelComment's parser.
     */
    private AbstractResourceBuilder<ChannelComment> createChannelCommentBuilder() {
        return new AbstractResourceBuilder<ChannelComment>() {
            @Override
            protected String getResourcePath() {
                return "/channel_post/";
            }

            @Override
            ChannelComment createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ChannelComment(jsonObject);
            }
        };
    }

    /**
     * Path "/channel_post_interaction/". Unlike most builders, it replaces the raw string
     * conversion instead of the JSONObject one.
     */
    private AbstractResourceBuilder<ChannelPostInteraction> createChannelPostInteractionBuilder() {
        return new AbstractResourceBuilder<ChannelPostInteraction>() {
            @Override
            protected String getResourcePath() {
                return "/channel_post_interaction/";
            }

            // Because the string entry point is replaced, the body is never read: an empty,
            // malformed or array body alike produces a fresh no-argument instance.
            // createResourceFromJSON(Class, String) therefore never reaches its array fallback for
            // this type, while conversions that start from a JSONObject still use the base
            // builder's object path.
            @Override
            protected ChannelPostInteraction createResourceFromJSONString(String jsonString) {
                // the response content is not parsed
                return new ChannelPostInteraction();
            }
        };
    }

    /**
     * getResourcePath(Client.class) gives "/client/", and each object goes to the Client
     * constructor.
     */
    private AbstractResourceBuilder<Client> createClientBuilder() {
        return new AbstractResourceBuilder<Client>() {
            @Override
            protected String getResourcePath() {
                return "/client/";
            }

            @Override
            protected Client createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Client(jsonObject);
            }
        };
    }

    /**
     * Default path; the ClientUpdatePromptData constructor declares no JSONException, so this
     * conversion fails only with unchecked exceptions.
     */
    private AbstractResourceBuilder<ClientUpdatePromptData> createClientUpdatePromptDataBuilder() {
        return new AbstractResourceBuilder<ClientUpdatePromptData>() {
            @Override
            ClientUpdatePromptData createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new ClientUpdatePromptData(jsonObject);
            }
        };
    }

    /**
     * Default path; ColorGradientData is built from a caller-supplied object, and constructor
     * JSONExceptions propagate.
     */
    private AbstractResourceBuilder<ColorGradientData> createColorGradientDataBuilder() {
        return new AbstractResourceBuilder<ColorGradientData>() {
            @Override
            ColorGradientData createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ColorGradientData(jsonObject);
            }
        };
    }

    /**
     * "/course_quiz/" segment; the conversion is a direct CourseQuiz constructor call.
     */
    private AbstractResourceBuilder<CourseQuiz> createCourseQuizBuilder() {
        return new AbstractResourceBuilder<CourseQuiz>() {
            @Override
            protected String getResourcePath() {
                return "/course_quiz/";
            }

            @Override
            protected CourseQuiz createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CourseQuiz(jsonObject);
            }
        };
    }

    /**
     * The segment is "/course_roster/" while each parsed element is a CourseRosterItem. A roster
     * response that arrives as a JSON array needs the list helpers, or the single-object helper's
     * array fallback, which keeps only the first element.
     */
    private AbstractResourceBuilder<CourseRosterItem> createCourseRosterItemBuilder() {
        return new AbstractResourceBuilder<CourseRosterItem>() {
            @Override
            protected String getResourcePath() {
                return "/course_roster/";
            }

            @Override
            protected CourseRosterItem createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new CourseRosterItem(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(Deal.class) returns "/deal/", and createResourceFromJSON(Deal.class, obj)
     * ends in new Deal(obj).
     */
    private AbstractResourceBuilder<Deal> createDealBuilder() {
        return new AbstractResourceBuilder<Deal>() {
            @Override
            protected String getResourcePath() {
                return "/deal/";
            }

            @Override
            protected Deal createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Deal(jsonObject);
            }
        };
    }

    /**
     * Path "/device_identifier/"; the DeviceIdentifier constructor receives the object unchanged.
     */
    private AbstractResourceBuilder<DeviceIdentifier> createDeviceIdentifierBuilder() {
        return new AbstractResourceBuilder<DeviceIdentifier>() {
            @Override
            protected String getResourcePath() {
                return "/device_identifier/";
            }

            @Override
            protected DeviceIdentifier createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new DeviceIdentifier(jsonObject);
            }
        };
    }

    /**
     * Default path, and no checked exception from the DynamicFields constructor.
     */
    private AbstractResourceBuilder<DynamicFields> createDynamicFieldsBuilder() {
        return new AbstractResourceBuilder<DynamicFields>() {
            @Override
            protected DynamicFields createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new DynamicFields(jsonObject);
            }
        };
    }

    /**
     * "/event/" is kept apart from "/user_event/", "/unified_event/" and "/app_event/"; each is a
     * separate builder keyed by its own class.
     */
    private AbstractResourceBuilder<Event> createEventBuilder() {
        return new AbstractResourceBuilder<Event>() {
            @Override
            protected String getResourcePath() {
                return "/event/";
            }

            @Override
            protected Event createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Event(jsonObject);
            }
        };
    }

    /**
     * Path "/external_session/"; the ExternalSession constructor throws no checked JSONException,
     * so conversion errors here are unchecked only.
     */
    private AbstractResourceBuilder<ExternalSession> createExternalSessionBuilder() {
        return new AbstractResourceBuilder<ExternalSession>() {
            @Override
            protected String getResourcePath() {
                return "/external_session/";
            }

            @Override
            protected ExternalSession createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new ExternalSession(jsonObject);
            }
        };
    }

    /**
     * The segment "/gcm_reg_id/" does not follow the class name FCMRegistrationID, so look it up
     * here when matching requests to this type. The constructor declares no JSONException.
     */
    private AbstractResourceBuilder<FCMRegistrationID> createFCMRegistrationIDBuilder() {
        return new AbstractResourceBuilder<FCMRegistrationID>() {
            @Override
            protected String getResourcePath() {
                return "/gcm_reg_id/";
            }

            @Override
            protected FCMRegistrationID createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new FCMRegistrationID(jsonObject);
            }
        };
    }

    /**
     * Path "/follett_bookstore/"; the conversion declares no checked exception.
     */
    private AbstractResourceBuilder<FollettBookstore> createFollettBookstoreBuilder() {
        return new AbstractResourceBuilder<FollettBookstore>() {
            @Override
            protected String getResourcePath() {
                return "/follett_bookstore/";
            }

            @Override
            protected FollettBookstore createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new FollettBookstore(jsonObject);
            }
        };
    }

    /**
     * Shares "/form_block/" with FormBlockId. The Class passed to the static helpers picks between
     * a full block and the id-only type.
     */
    private AbstractResourceBuilder<FormBlock> createFormBlockBuilder() {
        return new AbstractResourceBuilder<FormBlock>() {
            @Override
            protected String getResourcePath() {
                return "/form_block/";
            }

            @Override
            FormBlock createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new FormBlock(jsonObject);
            }
        };
    }

    /**
     * Default path; block content is converted only from JSON that callers pass in.
     */
    private AbstractResourceBuilder<FormBlockContent> createFormBlockContentBuilder() {
        return new AbstractResourceBuilder<FormBlockContent>() {
            @Override
            FormBlockContent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new FormBlockContent(jsonObject);
            }
        };
    }

    /**
     * Same "/form_block/" segment as FormBlock, parsed by the FormBlockId constructor instead.
     * getResourcePath returns identical strings for the two classes.
     */
    private AbstractResourceBuilder<FormBlockId> createFormBlockIdBuilder() {
        return new AbstractResourceBuilder<FormBlockId>() {
            @Override
            protected String getResourcePath() {
                return "/form_block/";
            }

            @Override
            FormBlockId createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new FormBlockId(jsonObject);
            }
        };
    }

    /**
     * Path "/form_block_response/"; one object becomes one FormBlockResponse.
     */
    private AbstractResourceBuilder<FormBlockResponse> createFormBlockResponseBuilder() {
        return new AbstractResourceBuilder<FormBlockResponse>() {
            @Override
            protected String getResourcePath() {
                return "/form_block_response/";
            }

            @Override
            FormBlockResponse createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new FormBlockResponse(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(Form.class) returns "/form/". Its blocks and responses have builders of
     * their own.
     */
    private AbstractResourceBuilder<Form> createFormBuilder() {
        return new AbstractResourceBuilder<Form>() {
            @Override
            protected String getResourcePath() {
                return "/form/";
            }

            @Override
            Form createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Form(jsonObject);
            }
        };
    }

    /**
     * Shares "/form_response/" with FormResponseId; the requested Class decides which constructor
     * parses the body.
     */
    private AbstractResourceBuilder<FormResponse> createFormResponseBuilder() {
        return new AbstractResourceBuilder<FormResponse>() {
            @Override
            protected String getResourcePath() {
                return "/form_response/";
            }

            @Override
            FormResponse createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new FormResponse(jsonObject);
            }
        };
    }

    /**
     * Same segment as FormResponse but built through the FormResponseId constructor.
     */
    private AbstractResourceBuilder<FormResponseId> createFormResponseIdBuilder() {
        return new AbstractResourceBuilder<FormResponseId>() {
            @Override
            protected String getResourcePath() {
                return "/form_response/";
            }

            @Override
            FormResponseId createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new FormResponseId(jsonObject);
            }
        };
    }

    /**
     * "/friend_request/" path with a direct FriendRequest constructor conversion.
     */
    private AbstractResourceBuilder<FriendRequest> createFriendRequestBuilder() {
        return new AbstractResourceBuilder<FriendRequest>() {
            @Override
            protected String getResourcePath() {
                return "/friend_request/";
            }

            @Override
            protected FriendRequest createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new FriendRequest(jsonObject);
            }
        };
    }

    /**
     * Path "/grade/"; the Grade constructor's JSONException propagates to the calling helper.
     */
    private AbstractResourceBuilder<Grade> createGradeBuilder() {
        return new AbstractResourceBuilder<Grade>() {
            @Override
            protected String getResourcePath() {
                return "/grade/";
            }

            @Override
            protected Grade createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Grade(jsonObject);
            }
        };
    }

    /**
     * Default path, so HealthAndWellnessConfig is built only from objects a caller extracts from a
     * larger response.
     */
    private AbstractResourceBuilder<HealthAndWellnessConfig> createHealthAndWellnessConfigBuilder() {
        return new AbstractResourceBuilder<HealthAndWellnessConfig>() {
            @Override
            HealthAndWellnessConfig createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new HealthAndWellnessConfig(jsonObject);
            }
        };
    }

    /**
     * Default path; HelpCenterInfo comes only from caller-supplied JSON, with a package-private
     * conversion override.
     */
    private AbstractResourceBuilder<HelpCenterInfo> createHelpCenterInfoBuilder() {
        return new AbstractResourceBuilder<HelpCenterInfo>() {
            @Override
            HelpCenterInfo createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new HelpCenterInfo(jsonObject);
            }
        };
    }

    /**
     * The segment is "/ct_health_pass/", so getResourcePath(HealthPass.class) returns exactly that
     * string.
     */
    private AbstractResourceBuilder<HealthPass> createHealthPassBuilder() {
        return new AbstractResourceBuilder<HealthPass>() {
            @Override
            protected String getResourcePath() {
                return "/ct_health_pass/";
            }

            @Override
            HealthPass createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new HealthPass(jsonObject);
            }
        };
    }

    /**
     * Default path; IntegrationConfigData is parsed from objects supplied by callers.
     */
    private AbstractResourceBuilder<IntegrationConfigData> createIntegrationConfigDataBuilder() {
        return new AbstractResourceBuilder<IntegrationConfigData>() {
            @Override
            protected IntegrationConfigData createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new IntegrationConfigData(jsonObject);
            }
        };
    }

    /**
     * The only integration builder with a path, "/integration_data/". The extra-data and
     * config-data types have none.
     */
    private AbstractResourceBuilder<IntegrationData> createIntegrationDataBuilder() {
        return new AbstractResourceBuilder<IntegrationData>() {
            @Override
            protected String getResourcePath() {
                return "/integration_data/";
            }

            @Override
            protected IntegrationData createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new IntegrationData(jsonObject);
            }
        };
    }

    /**
     * Default path; the IntegrationExtraData constructor may throw JSONException, which is passed
     * on.
     */
    private AbstractResourceBuilder<IntegrationExtraData> createIntegrationExtraDataBuilder() {
        return new AbstractResourceBuilder<IntegrationExtraData>() {
            @Override
            protected IntegrationExtraData createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new IntegrationExtraData(jsonObject);
            }
        };
    }

    /**
     * "/job_listing/" path. Tags use their own builder, which has no path.
     */
    private AbstractResourceBuilder<JobListing> createJobListingBuilder() {
        return new AbstractResourceBuilder<JobListing>() {
            @Override
            protected String getResourcePath() {
                return "/job_listing/";
            }

            @Override
            protected JobListing createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new JobListing(jsonObject);
            }
        };
    }

    /**
     * Default path and no checked exception from the JobListingTag constructor.
     */
    private AbstractResourceBuilder<JobListingTag> createJobListingTagBuilder() {
        return new AbstractResourceBuilder<JobListingTag>() {

            @Override
            protected JobListingTag createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new JobListingTag(jsonObject);
            }
        };
    }

    /**
     * Default path; the action-list entry constructor declares no JSONException.
     */
    private AbstractResourceBuilder<MetadataInformationActionListEntry> createMetadataInformationActionListEntryBuilder() {
        return new AbstractResourceBuilder<MetadataInformationActionListEntry>() {


            @Override
            MetadataInformationActionListEntry createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new MetadataInformationActionListEntry(jsonObject);
            }
        };
    }

    /**
     * Default path. Unlike its two entry types, the MetadataInformation constructor may throw
     * JSONException.
     */
    private AbstractResourceBuilder<MetadataInformation> createMetadataInformationBuilder() {
        return new AbstractResourceBuilder<MetadataInformation>() {

            @Override
            MetadataInformation createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new MetadataInformation(jsonObject);
            }
        };
    }

    /**
     * Default path; data-list entries convert without any checked exception.
     */
    private AbstractResourceBuilder<MetadataInformationDataListEntry> createMetadataInformationDataListEntryBuilder() {
        return new AbstractResourceBuilder<MetadataInformationDataListEntry>() {


            @Override
            MetadataInformationDataListEntry createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new MetadataInformationDataListEntry(jsonObject);
            }
        };
    }


    /**
     * Default path and, like the channel post interaction builder, the string conversion is
     * replaced so the body is never parsed.
     */
    private AbstractResourceBuilder<PlainTextResource> createPlainTextResourceBuilder() {
        return new AbstractResourceBuilder<PlainTextResource>() {
            // Any body, including an empty string or invalid JSON, gives a new PlainTextResource,
            // so createResourceFromJSON(PlainTextResource.class, s) never takes the array
            // fallback. The result carries no data from the response.
            @Override
            protected PlainTextResource createResourceFromJSONString(String jsonString) {
                // the response content is not parsed
                return new PlainTextResource();
            }
        };
    }

    /**
     * Default path, like every RRTRow builder in this group; these content types are parsed only
     * from JSON handed in by callers.
     */
    private AbstractResourceBuilder<RRTRowCardContent> createRRTRowCardContentBuilder() {
        return new AbstractResourceBuilder<RRTRowCardContent>() {
            @Override
            RRTRowCardContent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTRowCardContent(jsonObject);
            }
        };
    }

    /**
     * Default path; the carousel of cards is built through its own constructor, which may throw
     * JSONException.
     */
    private AbstractResourceBuilder<RRTRowCardsCarouselContent> createRRTRowCardsCarouselContentBuilder() {
        return new AbstractResourceBuilder<RRTRowCardsCarouselContent>() {
            @Override
            RRTRowCardsCarouselContent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTRowCardsCarouselContent(jsonObject);
            }
        };
    }

    /**
     * Default path; one object becomes one RRTRow.
     */
    private AbstractResourceBuilder<RRTRow> createRRTRowBuilder() {
        return new AbstractResourceBuilder<RRTRow>() {
            @Override
            RRTRow createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTRow(jsonObject);
            }
        };
    }

    /**
     * Default path; constructor-based conversion whose JSONException propagates.
     */
    private AbstractResourceBuilder<RRTRowImageContent> createRRTRowImageContentBuilder() {
        return new AbstractResourceBuilder<RRTRowImageContent>() {
            @Override
            RRTRowImageContent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTRowImageContent(jsonObject);
            }
        };
    }

    /**
     * Default path; the images carousel content has its own constructor and builder entry.
     */
    private AbstractResourceBuilder<RRTRowImagesCarouselContent> createRRTRowImagesCarouselContentBuilder() {
        return new AbstractResourceBuilder<RRTRowImagesCarouselContent>() {
            @Override
            RRTRowImagesCarouselContent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTRowImagesCarouselContent(jsonObject);
            }
        };
    }

    /**
     * Default path; text content of a row, parsed through the RRTRowTextContent constructor.
     */
    private AbstractResourceBuilder<RRTRowTextContent> createRRTRowTextContentBuilder() {
        return new AbstractResourceBuilder<RRTRowTextContent>() {
            @Override
            RRTRowTextContent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTRowTextContent(jsonObject);
            }
        };
    }

    /**
     * Default path; individual spans are registered separately, so a caller can build lists of
     * them with createResourcesListFromJSON.
     */
    private AbstractResourceBuilder<RRTRowTextContentSpan> createRRTRowTextContentSpanBuilder() {
        return new AbstractResourceBuilder<RRTRowTextContentSpan>() {
            @Override
            RRTRowTextContentSpan createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTRowTextContentSpan(jsonObject);
            }
        };
    }

    /**
     * Default path; the RRTRowYoutubeVideoContent constructor receives the object unchanged.
     */
    private AbstractResourceBuilder<RRTRowYoutubeVideoContent> createRRTRowYoutubeVideoContentBuilder() {
        return new AbstractResourceBuilder<RRTRowYoutubeVideoContent>() {
            @Override
            RRTRowYoutubeVideoContent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTRowYoutubeVideoContent(jsonObject);
            }
        };
    }

    /**
     * Default path; RRTV2 is registered separately from ReadyRichText, so each key has its own
     * builder and constructor.
     */
    private AbstractResourceBuilder<RRTV2> createRRTV2Builder() {
        return new AbstractResourceBuilder<RRTV2>() {
            @Override
            RRTV2 createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RRTV2(jsonObject);
            }
        };
    }

    /**
     * Default path; ReadyRichText is converted only from JSON a caller supplies.
     */
    private AbstractResourceBuilder<ReadyRichText> createReadyRichTextBuilder() {
        return new AbstractResourceBuilder<ReadyRichText>() {
            @Override
            ReadyRichText createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ReadyRichText(jsonObject);
            }
        };

    }

    /**
     * Default path; recurring time information is built from an object passed in by the caller.
     */
    private AbstractResourceBuilder<RecurringTimeInformation> createRecurringTimeInformationBuilder() {
        return new AbstractResourceBuilder<RecurringTimeInformation>() {
            @Override
            protected RecurringTimeInformation createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RecurringTimeInformation(jsonObject);
            }
        };
    }

    /**
     * Default path; RequestCycleA objects come only from caller-supplied JSON.
     */
    private AbstractResourceBuilder<RequestCycleA> createRequestCycleABuilder() {
        return new AbstractResourceBuilder<RequestCycleA>() {
            @Override
            protected RequestCycleA createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RequestCycleA(jsonObject);
            }
        };
    }

    /**
     * Default path; the RequestCycleI constructor may throw JSONException, which propagates.
     */
    private AbstractResourceBuilder<RequestCycleI> createRequestCycleIBuilder() {
        return new AbstractResourceBuilder<RequestCycleI>() {
            @Override
            protected RequestCycleI createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new RequestCycleI(jsonObject);
            }
        };
    }

    /**
     * "/school/" path; SimpleSchool has its own builder with no path.
     */
    private AbstractResourceBuilder<School> createSchoolBuilder() {
        return new AbstractResourceBuilder<School>() {
            @Override
            protected String getResourcePath() {
                return "/school/";
            }

            @Override
            protected School createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new School(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(SchoolCampaign.class) yields "/school_campaign/".
     */
    private AbstractResourceBuilder<SchoolCampaign> createSchoolCampaignBuilder() {
        return new AbstractResourceBuilder<SchoolCampaign>() {
            @Override
            protected String getResourcePath() {
                return "/school_campaign/";
            }

            @Override
            protected SchoolCampaign createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolCampaign(jsonObject);
            }
        };
    }

    /**
     * The segment is "/course_announcement/", shorter than the class name
     * SchoolCourseAnnouncement.
     */
    private AbstractResourceBuilder<SchoolCourseAnnouncement> createSchoolCourseAnnouncementBuilder() {
        return new AbstractResourceBuilder<SchoolCourseAnnouncement>() {
            @Override
            protected String getResourcePath() {
                return "/course_announcement/";
            }

            @Override
            protected SchoolCourseAnnouncement createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolCourseAnnouncement(jsonObject);
            }
        };
    }

    /**
     * Shares "/school_course/" with SchoolCourseSync. Requesting SchoolCourse.class parses the
     * response as a course.
     */
    private AbstractResourceBuilder<SchoolCourse> createSchoolCourseBuilder() {
        return new AbstractResourceBuilder<SchoolCourse>() {
            @Override
            protected String getResourcePath() {
                return "/school_course/";
            }

            @Override
            protected SchoolCourse createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolCourse(jsonObject);
            }
        };
    }

    /**
     * The segment is "/exam_time/", not derived from SchoolCourseExamTime.
     */
    private AbstractResourceBuilder<SchoolCourseExamTime> createSchoolCourseExamTimeBuilder() {
        return new AbstractResourceBuilder<SchoolCourseExamTime>() {
            @Override
            protected String getResourcePath() {
                return "/exam_time/";
            }

            @Override
            protected SchoolCourseExamTime createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolCourseExamTime(jsonObject);
            }
        };
    }

    /**
     * Default path; extra course info is built only from objects a caller extracts.
     */
    private AbstractResourceBuilder<SchoolCourseExtraInfo> createSchoolCourseExtraInfoBuilder() {
        return new AbstractResourceBuilder<SchoolCourseExtraInfo>() {
            @Override
            protected SchoolCourseExtraInfo createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolCourseExtraInfo(jsonObject);
            }
        };
    }

    /**
     * "/course_material/" path; the SchoolCourseMaterial constructor declares no JSONException.
     */
    private AbstractResourceBuilder<SchoolCourseMaterial> createSchoolCourseMaterialBuilder() {
        return new AbstractResourceBuilder<SchoolCourseMaterial>() {
            @Override
            protected String getResourcePath() {
                return "/course_material/";
            }

            @Override
            protected SchoolCourseMaterial createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new SchoolCourseMaterial(jsonObject);
            }
        };
    }

    /**
     * Same "/school_course/" segment as SchoolCourse but parsed by SchoolCourseSync's constructor,
     * so the Class passed determines the resulting type.
     */
    private AbstractResourceBuilder<SchoolCourseSync> createSchoolCourseSyncBuilder() {
        return new AbstractResourceBuilder<SchoolCourseSync>() {
            @Override
            protected String getResourcePath() {
                return "/school_course/";
            }

            @Override
            protected SchoolCourseSync createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolCourseSync(jsonObject);
            }
        };
    }

    /**
     * Default path; course times are parsed from caller-supplied objects.
     */
    private AbstractResourceBuilder<SchoolCourseTime> createSchoolCourseTimeBuilder() {
        return new AbstractResourceBuilder<SchoolCourseTime>() {
            @Override
            protected SchoolCourseTime createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolCourseTime(jsonObject);
            }
        };
    }

    /**
     * Default path; SchoolGroup comes only from JSON passed in by callers.
     */
    private AbstractResourceBuilder<SchoolGroup> createSchoolGroupBuilder() {
        return new AbstractResourceBuilder<SchoolGroup>() {
            @Override
            protected SchoolGroup createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolGroup(jsonObject);
            }
        };
    }

    /**
     * "/school_persona/" segment with a direct constructor conversion.
     */
    private AbstractResourceBuilder<SchoolPersona> createSchoolPersonaBuilder() {
        return new AbstractResourceBuilder<SchoolPersona>() {
            @Override
            protected String getResourcePath() {
                return "/school_persona/";
            }

            @Override
            protected SchoolPersona createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolPersona(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(SchoolTerm.class) returns "/school_term/".
     */
    private AbstractResourceBuilder<SchoolTerm> createSchoolTermBuilder() {
        return new AbstractResourceBuilder<SchoolTerm>() {
            @Override
            protected String getResourcePath() {
                return "/school_term/";
            }

            @Override
            protected SchoolTerm createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SchoolTerm(jsonObject);
            }
        };
    }

    /**
     * Default path; the ScopingFields constructor throws no checked exception.
     */
    private AbstractResourceBuilder<ScopingFields> createScopingFieldsBuilder() {
        return new AbstractResourceBuilder<ScopingFields>() {
            @Override
            protected ScopingFields createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new ScopingFields(jsonObject);
            }
        };
    }

    /**
     * Path "/search/"; a search result is a single object parsed by the Search constructor.
     */
    private AbstractResourceBuilder<Search> createSearchBuilder() {
        return new AbstractResourceBuilder<Search>() {
            @Override
            protected String getResourcePath() {
                return "/search/";
            }

            @Override
            protected Search createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Search(jsonObject);
            }
        };
    }

    /**
     * Default path; ServiceStatus is built from caller-supplied JSON, with a package-private
     * override.
     */
    private AbstractResourceBuilder<ServiceStatus> createServiceStatusBuilder() {
        return new AbstractResourceBuilder<ServiceStatus>() {
            @Override
            ServiceStatus createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new ServiceStatus(jsonObject);
            }
        };
    }

    /**
     * "/session/" path; the Session constructor declares no JSONException.
     */
    private AbstractResourceBuilder<Session> createSessionBuilder() {
        return new AbstractResourceBuilder<Session>() {
            @Override
            protected String getResourcePath() {
                return "/session/";
            }

            @Override
            protected Session createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new Session(jsonObject);
            }
        };
    }

    /**
     * Default path, unlike School's "/school/".
     */
    private AbstractResourceBuilder<SimpleSchool> createSimpleSchoolBuilder() {
        return new AbstractResourceBuilder<SimpleSchool>() {
            @Override
            protected SimpleSchool createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SimpleSchool(jsonObject);
            }
        };
    }

    /**
     * Shares "/user/" with the User builder. Requesting SimpleUser.class instead of User.class
     * sends the same response through the SimpleUser constructor.
     */
    private AbstractResourceBuilder<SimpleUser> createSimpleUserBuilder() {
        return new AbstractResourceBuilder<SimpleUser>() {
            @Override
            protected String getResourcePath() {
                return "/user/";
            }

            @Override
            protected SimpleUser createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SimpleUser(jsonObject);
            }
        };
    }

    /**
     * The segment is "/group/", not "/social_group/". Its thread, comment and sub-comment builders
     * each use a "/group_…/" segment.
     */
    private AbstractResourceBuilder<SocialGroup> createSocialGroupBuilder() {
        return new AbstractResourceBuilder<SocialGroup>() {
            @Override
            protected String getResourcePath() {
                return "/group/";
            }

            @Override
            protected SocialGroup createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SocialGroup(jsonObject);
            }
        };
    }

    /**
     * "/group_comment/" path; a comment object goes to the SocialGroupComment constructor.
     */
    private AbstractResourceBuilder<SocialGroupComment> createSocialGroupCommentBuilder() {
        return new AbstractResourceBuilder<SocialGroupComment>() {
            @Override
            protected String getResourcePath() {
                return "/group_comment/";
            }

            @Override
            protected SocialGroupComment createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SocialGroupComment(jsonObject);
            }
        };
    }

    /**
     * "/group_sub_comment/" path, kept separate from the comment builder above.
     */
    private AbstractResourceBuilder<SocialGroupSubComment> createSocialGroupSubCommentBuilder() {
        return new AbstractResourceBuilder<SocialGroupSubComment>() {
            @Override
            protected String getResourcePath() {
                return "/group_sub_comment/";
            }

            @Override
            protected SocialGroupSubComment createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SocialGroupSubComment(jsonObject);
            }
        };
    }

    /**
     * "/group_thread/" path with a direct constructor conversion.
     */
    private AbstractResourceBuilder<SocialGroupThread> createSocialGroupThreadBuilder() {
        return new AbstractResourceBuilder<SocialGroupThread>() {
            @Override
            protected String getResourcePath() {
                return "/group_thread/";
            }

            @Override
            protected SocialGroupThread createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SocialGroupThread(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(SocialPostCategory.class) returns "/social_post_category/".
     */
    private AbstractResourceBuilder<SocialPostCategory> createSocialPostCategoryBuilder() {
        return new AbstractResourceBuilder<SocialPostCategory>() {
            @Override
            protected String getResourcePath() {
                return "/social_post_category/";
            }

            @Override
            protected SocialPostCategory createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SocialPostCategory(jsonObject);
            }
        };
    }

    /**
     * Default path; special guide tiles are parsed only from JSON a caller supplies.
     */
    private AbstractResourceBuilder<SpecialCampusGuideTile> createSpecialCampusGuideTileBuilder() {
        return new AbstractResourceBuilder<SpecialCampusGuideTile>() {
            @Override
            protected SpecialCampusGuideTile createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SpecialCampusGuideTile(jsonObject);
            }
        };
    }

    /**
     * "/store_announcement/" segment; one object becomes one StoreAnnouncement.
     */
    private AbstractResourceBuilder<StoreAnnouncement> createStoreAnnouncementBuilder() {
        return new AbstractResourceBuilder<StoreAnnouncement>() {
            @Override
            protected String getResourcePath() {
                return "/store_announcement/";
            }

            @Override
            protected StoreAnnouncement createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new StoreAnnouncement(jsonObject);
            }
        };
    }

    /**
     * Path "/store/"; categories and announcements have their own builders and segments.
     */
    private AbstractResourceBuilder<Store> createStoreBuilder() {
        return new AbstractResourceBuilder<Store>() {
            @Override
            protected String getResourcePath() {
                return "/store/";
            }

            @Override
            protected Store createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new Store(jsonObject);
            }
        };
    }

    /**
     * "/store_category/" path with a direct constructor conversion.
     */
    private AbstractResourceBuilder<StoreCategory> createStoreCategoryBuilder() {
        return new AbstractResourceBuilder<StoreCategory>() {
            @Override
            protected String getResourcePath() {
                return "/store_category/";
            }

            @Override
            protected StoreCategory createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new StoreCategory(jsonObject);
            }
        };
    }

    /**
     * Default path; SubCurriculum is built from caller-supplied objects, unlike UserCurriculum,
     * which has a path.
     */
    private AbstractResourceBuilder<SubCurriculum> createSubCurriculumBuilder() {
        return new AbstractResourceBuilder<SubCurriculum>() {
            @Override
            protected SubCurriculum createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new SubCurriculum(jsonObject);
            }
        };
    }

    /**
     * "/unified_attendance_log/" segment; the UnifiedAttendanceLog constructor may throw
     * JSONException.
     */
    private AbstractResourceBuilder<UnifiedAttendanceLog> createUnifiedAttendanceLogBuilder() {
        return new AbstractResourceBuilder<UnifiedAttendanceLog>() {
            @Override
            protected String getResourcePath() {
                return "/unified_attendance_log/";
            }

            @Override
            protected UnifiedAttendanceLog createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UnifiedAttendanceLog(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(UnifiedEvent.class) returns "/unified_event/".
     */
    private AbstractResourceBuilder<UnifiedEvent> createUnifiedEventBuilder() {
        return new AbstractResourceBuilder<UnifiedEvent>() {
            @Override
            protected String getResourcePath() {
                return "/unified_event/";
            }

            @Override
            protected UnifiedEvent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UnifiedEvent(jsonObject);
            }
        };
    }

    /**
     * The segment is "/image/". The UploadedImage constructor declares no JSONException.
     */
    private AbstractResourceBuilder<UploadedImage> createUploadedImageBuilder() {
        return new AbstractResourceBuilder<UploadedImage>() {
            @Override
            protected String getResourcePath() {
                return "/image/";
            }

            @Override
            protected UploadedImage createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new UploadedImage(jsonObject);
            }
        };
    }

    /**
     * Shares "/user/" with SimpleUser; requesting User.class parses the response with the User
     * constructor.
     */
    private AbstractResourceBuilder<User> createUserBuilder() {
        return new AbstractResourceBuilder<User>() {
            @Override
            protected String getResourcePath() {
                return "/user/";
            }

            @Override
            protected User createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new User(jsonObject);
            }
        };
    }

    /**
     * "/user_calendar/" path; one object becomes one UserCalendar.
     */
    private AbstractResourceBuilder<UserCalendar> createUserCalendarBuilder() {
        return new AbstractResourceBuilder<UserCalendar>() {
            @Override
            protected String getResourcePath() {
                return "/user_calendar/";
            }

            @Override
            protected UserCalendar createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserCalendar(jsonObject);
            }
        };
    }

    /**
     * The segment is "/chat_message/", without the "user" prefix of the class name.
     */
    private AbstractResourceBuilder<UserChatMessage> createUserChatMessageBuilder() {
        return new AbstractResourceBuilder<UserChatMessage>() {
            @Override
            protected String getResourcePath() {
                return "/chat_message/";
            }

            @Override
            protected UserChatMessage createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserChatMessage(jsonObject);
            }
        };
    }

    /**
     * "/user_curriculum/" path; its sub-curriculum type has a builder without a path.
     */
    private AbstractResourceBuilder<UserCurriculum> createUserCurriculumBuilder() {
        return new AbstractResourceBuilder<UserCurriculum>() {
            @Override
            protected String getResourcePath() {
                return "/user_curriculum/";
            }

            @Override
            protected UserCurriculum createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserCurriculum(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(UserEvent.class) returns "/user_event/".
     */
    private AbstractResourceBuilder<UserEvent> createUserEventBuilder() {
        return new AbstractResourceBuilder<UserEvent>() {
            @Override
            protected String getResourcePath() {
                return "/user_event/";
            }

            @Override
            protected UserEvent createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserEvent(jsonObject);
            }
        };
    }

    /**
     * "/user_favorite/" path with a direct constructor conversion.
     */
    private AbstractResourceBuilder<UserFavorite> createUserFavoriteBuilder() {
        return new AbstractResourceBuilder<UserFavorite>() {
            @Override
            protected String getResourcePath() {
                return "/user_favorite/";
            }
            @Override
            protected UserFavorite createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserFavorite(jsonObject);
            }
        };
    }

    /**
     * "/user_finance/" segment; UserFinance constructor errors propagate.
     */
    private AbstractResourceBuilder<UserFinance> createUserFinanceBuilder() {
        return new AbstractResourceBuilder<UserFinance>() {
            @Override
            protected String getResourcePath() {
                return "/user_finance/";
            }

            @Override
            protected UserFinance createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserFinance(jsonObject);
            }
        };
    }

    /**
     * The segment is "/inbox/", not "/user_inbox/".
     */
    private AbstractResourceBuilder<UserInbox> createUserInboxBuilder() {
        return new AbstractResourceBuilder<UserInbox>() {
            @Override
            protected String getResourcePath() {
                return "/inbox/";
            }

            @Override
            protected UserInbox createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserInbox(jsonObject);
            }
        };
    }

    /**
     * "/user_notification/" path; categories and settings have separate builders and segments.
     */
    private AbstractResourceBuilder<UserNotification> createUserNotificationBuilder() {
        return new AbstractResourceBuilder<UserNotification>() {
            @Override
            protected String getResourcePath() {
                return "/user_notification/";
            }

            @Override
            protected UserNotification createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserNotification(jsonObject);
            }
        };
    }

    /**
     * "/user_notification_category/" segment, with a package-private conversion override.
     */
    private AbstractResourceBuilder<UserNotificationCategory> createUserNotificationCategoryBuilder() {
        return new AbstractResourceBuilder<UserNotificationCategory>() {
            @Override
            protected String getResourcePath() {
                return "/user_notification_category/";
            }

            @Override
            UserNotificationCategory createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserNotificationCategory(jsonObject);
            }
        };
    }

    /**
     * Registers UserNotificationSetting under "/user_notification_setting/"; the factory method's
     * name uses the plural, the class does not.
     */
    private AbstractResourceBuilder<UserNotificationSetting> createUserNotificationSettingsBuilder() {
        return new AbstractResourceBuilder<UserNotificationSetting>() {
            @Override
            protected String getResourcePath() {
                return "/user_notification_setting/";
            }

            @Override
            UserNotificationSetting createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserNotificationSetting(jsonObject);
            }
        };
    }

    /**
     * getResourcePath(UserOnboarding.class) returns "/user_onboarding/".
     */
    private AbstractResourceBuilder<UserOnboarding> createUserOnboardingBuilder() {
        return new AbstractResourceBuilder<UserOnboarding>() {
            @Override
            protected String getResourcePath() {
                return "/user_onboarding/";
            }

            @Override
            UserOnboarding createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserOnboarding(jsonObject);
            }
        };
    }

    /**
     * Default path; personal addresses are parsed only from JSON a caller supplies.
     */
    private AbstractResourceBuilder<UserPersonalAddress> createUserPersonalAddressBuilder() {
        return new AbstractResourceBuilder<UserPersonalAddress>() {
            @Override
            protected UserPersonalAddress createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserPersonalAddress(jsonObject);
            }
        };
    }

    /**
     * Default path; UserSecondaryEmail is built from objects passed in by the caller.
     */
    private AbstractResourceBuilder<UserSecondaryEmail> createUserSecondaryEmailBuider() {
        return new AbstractResourceBuilder<UserSecondaryEmail>() {
            @Override
            protected UserSecondaryEmail createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserSecondaryEmail(jsonObject);
            }
        };
    }

    /**
     * Default path; a verified check-in is parsed through its constructor, whose JSONException
     * propagates.
     */
    private AbstractResourceBuilder<UserVerifiedCheckin> createUserVerifiedCheckinBuilder() {
        return new AbstractResourceBuilder<UserVerifiedCheckin>() {
            @Override
            protected UserVerifiedCheckin createResourceFromJSONObjectImpl(JSONObject jsonObject) throws JSONException {
                return new UserVerifiedCheckin(jsonObject);
            }
        };
    }

    /**
     * Default path, and the WallImage constructor declares no checked exception.
     */
    private AbstractResourceBuilder<WallImage> createWallImageBuilder() {
        return new AbstractResourceBuilder<WallImage>() {
            @Override
            WallImage createResourceFromJSONObjectImpl(JSONObject jsonObject) {
                return new WallImage(jsonObject);
            }
        };
    }

    /**
     * Parses a raw response string into one resource of the requested class. It returns null when
     * the class has no builder; otherwise it tries a single-object conversion and, on any failure,
     * falls back to reading the text as an array and returning its first element.
     */
    @Nullable
    public static <T extends AbstractResource> T createResourceFromJSON(Class<? extends T> clazz, String jsonString) throws JSONException {
        // Exact-class lookup. The unchecked cast holds because addBuilderToMap paired this key
        // with a builder of the same type.
        AbstractResourceBuilder<? extends T> resourceBuilder = (AbstractResourceBuilder<? extends T>) RESOURCE_FACTORY.resourceBuilderMap.get(clazz);
        // Unregistered class: null is returned before the string is examined at all.
        if (resourceBuilder == null) {
            return null;
        } else {
            try {
                // For most builders this is the base builder's string-to-object path; the channel
                // post interaction and plain text builders replace it and never read the string.
                return resourceBuilder.createResourceFromJSONString(jsonString);
            } catch (Throwable t) {
                // Everything caught here is printed, not only JSONException, and then the string
                // is reparsed as an array. If array text such as "[{…},{…}]" fails the object
                // conversion, two resources are built and the first is returned. "[]" gives an
                // empty list, so get(0) throws IndexOutOfBoundsException, and text that is neither
                // object nor array makes new JSONArray throw JSONException to the caller.
                t.printStackTrace();
                //try again with the array case
                return createResourcesListFromJSON(clazz, jsonString).get(0);
            }
        }
    }

    /**
     * Converts an already parsed object. Unlike the String overload there is no fallback: every
     * failure is printed and mapped to null, so null here means either an unregistered class or a
     * failed conversion.
     */
    @Nullable
    public static <T extends AbstractResource> T createResourceFromJSON(final Class<? extends T> clazz, final JSONObject jsonObject) {
        final AbstractResourceBuilder<? extends T> resourceBuilder = (AbstractResourceBuilder<? extends T>) RESOURCE_FACTORY.resourceBuilderMap.get(clazz);
        if (resourceBuilder == null) {
            return null;
        } else {
            try {
                // Any exception or error from the builder or the resource constructor is caught
                // just below.
                return resourceBuilder.createResourceFromJSONObject(jsonObject);
            } catch (Throwable t) {
                t.printStackTrace();
                // Swallowing the failure means callers of this overload never see a JSONException
                // from the conversion itself.
                return null;
            }
        }
    }

    /**
     * Reads the nested object under key when CoreUtils.hasNonNull reports a value for it, and
     * returns null otherwise. getJSONObject throws JSONException when the value exists but is not
     * an object (a string or array, say), and that exception reaches the caller; failures inside
     * the conversion are turned into null by the overload above.
     */
    @Nullable
    public static <T extends AbstractResource> T createResourceFromJSON(final Class<? extends T> clazz, final JSONObject jsonObject,
                                                                        final String key) throws JSONException {
        if (CoreUtils.hasNonNull(jsonObject, key)) {
            return createResourceFromJSON(clazz, jsonObject.getJSONObject(key));
        } else {
            return null;
        }
    }

    /**
     * new JSONArray throws JSONException when json is not array text, for example a single object
     * "{…}". The single-resource String overload relies on this method for its array fallback.
     */
    @NonNull
    public static <T extends AbstractResource> List<T> createResourcesListFromJSON(Class<? extends T> clazz,
                                                                                   String json) throws JSONException {
        final JSONArray jsonArray = new JSONArray(json);
        return createResourcesListFromJSON(clazz, jsonArray);

    }

    /**
     * Builds one resource per element, in array order. An unregistered class gives an empty list,
     * the same as an empty array, so the two cases look alike to callers. The class parameter is
     * not tied to T, so the caller must pick a T that the registered builder actually produces, or
     * the unchecked cast surfaces as a ClassCastException when elements are used.
     */
    @NonNull
    public static <T extends AbstractResource> List<T> createResourcesListFromJSON(Class<? extends AbstractResource> clazz,
                                                                                   JSONArray jsonArray) throws JSONException {
        // Same unchecked lookup as the single-object helpers; a missing entry leaves
        // resourceBuilder null and skips the loop.
        final AbstractResourceBuilder<? extends T> resourceBuilder = (AbstractResourceBuilder<? extends T>) RESOURCE_FACTORY.resourceBuilderMap.get(clazz);
        // A new ArrayList on every call, so each caller owns its result and may change it.
        List<T> modelsList = new ArrayList<>();
        if (resourceBuilder != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // No per-element catch: a non-object element makes getJSONObject throw, and any
                // exception from the conversion escapes, so one bad element aborts the whole list.
                // A builder result of null would be added as a null entry.
                modelsList.add(resourceBuilder.createResourceFromJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return modelsList;

    }

    /**
     * A missing key or null value gives a new empty list, so callers can iterate without a null
     * check. A value that is present but not an array makes getJSONArray throw JSONException.
     */
    @NonNull
    public static <T extends AbstractResource> List<T> createResourcesListFromJSON(Class<? extends T> clazz,
                                                                                   JSONObject jsonObject,
                                                                                   String key) throws JSONException {
        if (CoreUtils.hasNonNull(jsonObject, key)) {
            return createResourcesListFromJSON(clazz, jsonObject.getJSONArray(key));
        } else {
            return new ArrayList<>();
        }
    }



    /**
     * Returns the path segment of the builder registered for exactly this class, or null if none
     * is registered. Builders without a getResourcePath override answer with
     * AbstractResourceBuilder's default, so the result for classes such as CCAdminData depends on
     * that default.
     */
    @Nullable
    public static String getResourcePath(Class<? extends AbstractResource> clazz) {
        AbstractResourceBuilder<? extends AbstractResource> resourceBuilder = RESOURCE_FACTORY.resourceBuilderMap.get(clazz);
        // Example: Deal.class finds the Deal builder and returns "/deal/"; a class that was never
        // added in the constructor returns null.
        return resourceBuilder == null ? null : resourceBuilder.getResourcePath();
    }


}
