/*
 * Builds the set of Typeface objects the reader's views draw text with, one per text role. The
 * constructor reads the client_string resource and loads that branch's font files from the app
 * assets into base-face fields. It then points each role field at one of those base faces through
 * the role's setter. In the fallback branch most roles are left to applyIssueFonts, which picks a
 * face set by periodical code; syncIssueInfo can re-run it later to switch sets for another issue.
 * Views read roles through the plain getters or through the alias getters at the end, several of
 * which share one role.
 */
package de.tordevo.ereaderengine.model;

import android.content.Context;
import android.graphics.Typeface;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Holds two layers of state: base faces created from assets, and role fields that only hold
 * references to those base faces, so several roles often share one Typeface. A role that the
 * chosen branch never assigns stays null, so callers of its getter must cope with null; for
 * example headlineFont after the first client branch.
 */
public class ClientFonts {
	
	// typefaces per text role
	private Typeface primaryFont;
	private Typeface headlineFont;
	private Typeface subheadFont;
	private Typeface textFont;
	private Typeface italicFont;
	private Typeface semiBoldFont;
	private Typeface condensedLightFont;
	private Typeface titleFont;
	private Typeface quoteFont;
	private Typeface quoteBoldFont;
	private Typeface sectionFont;
	private Typeface teaserFont;
	private Typeface dateFont;
	private Typeface labelFont;
	private Typeface labelBoldFont;
	private Typeface sourceFont;
	private Typeface creditFont;
	private Typeface tagFont;
	private Typeface kickerFont;
	private Typeface footnoteFont;
	private Typeface pullQuoteFont;
	private Typeface captionFont;
	private Typeface buttonFont;
	private Typeface linkFont;
	private Typeface errorFont;
	private Typeface infoFont;
	private Typeface warningFont;
	private Typeface navFont;
	private Typeface subtitleFont;
	private Typeface footerFont;
	private Typeface taglineFont;
	private Typeface bylineFont;
	private Typeface datelineFont;
	private Typeface captionSmallFont;
	private Typeface sectionHeadFont;
	private Typeface articleFont;
	private Typeface articleBoldFont;
	private Typeface articleItalicFont;
	private Typeface tagBoldFont;
	private Typeface tagItalicFont;
	private Typeface tagLightFont;
	private Typeface tagMediumFont;
	private Typeface menuFont;
	private Typeface pullQuoteItalicFont;
	private Typeface bodySmallFont;
	private Typeface bodyLightFont;
	private Typeface subheadBoldFont;
	private Typeface bodyBoldFont;
	private Typeface smallCapsFont;
	private Typeface smallCapsBoldFont;
	
	/**
	 * Except boxFont and abstractFont, the roles in this group are set only by the constructor and
	 * never by applyIssueFonts, so they keep their constructor values across later syncIssueInfo
	 * calls.
	 */
	private Typeface mastheadFont;
	private Typeface mastheadBoldFont;
	private Typeface mastheadItalicFont;
	private Typeface mastheadLightFont;
	private Typeface coverFont;
	private Typeface coverBoldFont;
	private Typeface coverItalicFont;
	private Typeface coverLightFont;
	private Typeface coverSmallFont;
	private Typeface coverSmallBoldFont;
	private Typeface sansHeadFont;
	private Typeface sansHeadBoldFont;
	private Typeface boxFont;
	private Typeface abstractFont;
	private Typeface leadFont;
	private Typeface sidebarFont;
	
	/**
	 * digestFont and stagBoldFont are set only by the fourth constructor branch and by the
	 * non-periodical set in applyIssueFonts. stagRegularFont is set by the four named branches but
	 * never by the fallback branch or applyIssueFonts, so it stays null there.
	 */
	private Typeface digestFont;
	private Typeface stagBoldFont;
	/**
	 * Serves both as a base face and as a role: the fourth branch loads the asset straight into
	 * this field and then passes it to setPraterBoldFont, which stores it back into the same
	 * field.
	 */
	private Typeface praterBoldFont;
	private Typeface boxBoldFont;
	private Typeface stagRegularFont;
	
	// typefaces loaded from the assets
	private Typeface serifFont;
	/**
	 * Which base faces get loaded depends on the constructor branch, and any face a branch skips
	 * stays null. For example, serifBoldFont is not loaded in the third branch, condensedFont is
	 * not loaded in the first, and stagLightFont is loaded only in the second.
	 */
	private Typeface serifBoldFont;
	private Typeface serifItalicFont;
	private Typeface condensedFont;
	private Typeface condensedBoldFont;
	private Typeface condensedItalicFont;
	private Typeface condensedExtraBoldFont;
	private Typeface condensedSemiBoldFont;
	private Typeface regularFont;
	private Typeface italicTextFont;
	private Typeface boldFont;
	private Typeface lightFont;
	private Typeface stagLightFont;
	/**
	 * grotesqueMediumFont, grotesqueBoldFont, grotesqueFont, mercuryFont, mercuryItalicFont and
	 * grotesqueHeavyFont are loaded only by the fallback constructor branch. The
	 * periodical-specific set in applyIssueFonts reads them, so after any named branch that set
	 * would copy nulls into its roles.
	 */
	private Typeface grotesqueMediumFont;
	private Typeface grotesqueBoldFont;
	private Typeface grotesqueFont;
	private Typeface mercuryFont;
	private Typeface mercuryItalicFont;
	private Typeface grotesqueHeavyFont;

	
	/**
	 * Asset-relative paths for createFromAsset, used for the fallback branch's three sans and
	 * three serif faces; the named branches, and the fallback's other faces, give their paths
	 * inline.
	 */
	private static final String SPIEGEL_REGULAR = 		"fonts/SpiegelSans-Regular.otf";
	private static final String SPIEGEL_ITALIC = 		"fonts/SpiegelSans-RegularItalic.otf";
	private static final String SPIEGEL_BOLD = 			"fonts/SpiegelSans-Bold.otf";
	
	private static final String SPIEGEL_SERIF_REGULAR = "fonts/SpiegelSerif-Regular.otf";
	private static final String SPIEGEL_SERIF_BOLD =	"fonts/SpiegelSerif-SemiBold.otf";
	private static final String SPIEGEL_SERIF_ITALIC = 	"fonts/SpiegelSerif-Italic.otf";

	
	/**
	 * Needs a Context whose resources hold client_string and whose assets hold every font path of
	 * the chosen branch; createFromAsset throws when an asset is missing, so construction then
	 * fails. Exactly one branch runs. The four named branches assign their roles directly and
	 * never call applyIssueFonts. Only the fallback branch defers most roles to applyIssueFonts,
	 * passing the param_periodical resource as the code.
	 */
	public ClientFonts(Context context) {

		
		// The comparison is exact and case-sensitive, so any other value, including a differently
		// cased one, falls through to the fallback branch at the end; each else-if reads the
		// resource string again.
		if ( context.getResources().getString( R.string.client_string ).equals("androidapp-spge") ) {
			
			// italicTextFont is read from the same file as regularFont, and condensedExtraBoldFont
			// from the same file as serifBoldFont, so roles set from either member of a pair
			// render with that one face.
			regularFont = Typeface.createFromAsset( context.getAssets(), "fonts/Gotham-Medium.otf" );
			boldFont =		Typeface.createFromAsset( context.getAssets(), "fonts/Gotham-Bold.otf" );
			italicTextFont = Typeface.createFromAsset( context.getAssets(), "fonts/Gotham-Medium.otf" );
			lightFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/Gotham-Light.otf" );
			serifFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/MercuryTextG1-Roman-Pro.otf" );
			serifBoldFont = Typeface.createFromAsset( context.getAssets(), "fonts/MercuryTextG1-Bold-Pro.otf" );
			serifItalicFont = Typeface.createFromAsset( context.getAssets(), "fonts/MercuryTextG1-Italic-Pro.otf" );
			condensedExtraBoldFont = Typeface.createFromAsset( context.getAssets(), "fonts/MercuryTextG1-Bold-Pro.otf" );
			
			// Role assignment only copies references. This is the only branch that sets
			// bodySmallFont and tagMediumFont. Roles it never sets, such as headline, title,
			// condensedLight, bodyLight, subheadBold and labelBold, stay null.
			setPrimaryFont(regularFont);
			setCaptionFont(lightFont);
			setSubheadFont(boldFont);
			setTextFont(serifFont);
			setItalicFont(serifBoldFont);
			setSemiBoldFont(serifItalicFont);
			setMastheadFont(serifItalicFont);
			setMastheadBoldFont(serifItalicFont);
			setCoverFont(serifItalicFont);
			setCoverItalicFont(serifItalicFont);
			setCoverBoldFont(serifItalicFont);
			setCoverSmallFont(boldFont);
			setCoverLightFont(serifFont);
			setCoverSmallBoldFont(lightFont);
			setSansHeadFont(boldFont);
			setSansHeadBoldFont(serifFont);
			setQuoteFont(condensedExtraBoldFont);
			setStagRegularFont(condensedExtraBoldFont);
			setSectionFont(lightFont);
			setLabelFont(boldFont);
			setMenuFont(boldFont);
			setNavFont(lightFont);
			setPullQuoteItalicFont(regularFont);
			setArticleFont(boldFont);
			setArticleBoldFont(lightFont);
			setArticleItalicFont(lightFont);
			setTeaserFont(regularFont);
			setDateFont(serifFont);
			setSectionHeadFont(serifFont);
			setBodySmallFont(lightFont);
			setSidebarFont(serifBoldFont);
			setLeadFont(serifBoldFont);
			setSourceFont(serifFont);
			setCreditFont(condensedExtraBoldFont);
			setTagFont(serifItalicFont);
			setQuoteBoldFont(serifFont);
			setKickerFont(serifBoldFont);
			setFootnoteFont(boldFont);
			setPullQuoteFont(serifFont);
			setButtonFont(boldFont);
			setLinkFont(boldFont);
			setErrorFont(lightFont);
			setWarningFont(boldFont);
			setInfoFont(serifFont);
			setSmallCapsFont(serifFont);
			setAbstractFont(boldFont);
			setSubtitleFont(serifFont);
			setBodyBoldFont(lightFont);
			setFooterFont(lightFont);
			setTaglineFont(boldFont);
			setBylineFont(boldFont);
			setDatelineFont(serifBoldFont);
			setCaptionSmallFont(serifFont);
			setBoxFont(serifFont);
			setTagBoldFont(condensedExtraBoldFont);
			setTagItalicFont(serifFont);
			setTagLightFont(boldFont);
			setBoxBoldFont(regularFont);
			setTagMediumFont(lightFont);
			setSmallCapsBoldFont(boldFont);
		
		} else if ( context.getResources().getString( R.string.client_string ).equals("androidapp-mm") ) {
			
			// Loads ten base faces. regularFont and italicTextFont read the same file, and so do
			// condensedFont and condensedBoldFont.
			regularFont = Typeface.createFromAsset( context.getAssets(), "fonts/Roboto-Regular.ttf" );
			italicTextFont =		Typeface.createFromAsset( context.getAssets(), "fonts/Roboto-Regular.ttf" );
			boldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/Roboto-Black.ttf" );
			serifFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/FreigTexProBook.otf" );
			serifBoldFont = Typeface.createFromAsset( context.getAssets(), "fonts/FreigTexProBlk.otf" );
			serifItalicFont = Typeface.createFromAsset( context.getAssets(), "fonts/FreigTexProBookIt.otf" );
			condensedFont =		Typeface.createFromAsset( context.getAssets(), "fonts/RobotoCondensed-Bold.ttf" );
			condensedBoldFont = Typeface.createFromAsset( context.getAssets(), "fonts/RobotoCondensed-Bold.ttf" );
			condensedExtraBoldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/Stag-Bold.otf" );
			stagLightFont = Typeface.createFromAsset( context.getAssets(), "fonts/Stag-Light.otf" );

			// Roles this branch leaves null include labelBold, digest, stagBold, bodySmall and
			// tagMedium; every other role is set from the ten faces above.
			setPrimaryFont(regularFont);
			setCaptionFont(regularFont);
			setHeadlineFont(italicTextFont);
			setSubheadFont(boldFont);
			setCondensedLightFont(condensedFont);
			setTitleFont(condensedBoldFont);
			setTextFont(serifFont);
			setItalicFont(serifBoldFont);
			setSemiBoldFont(serifItalicFont);
			setMastheadFont(condensedBoldFont);
			setMastheadBoldFont(boldFont);
			setMastheadLightFont(boldFont);
			setMastheadItalicFont(regularFont);
			setCoverFont(boldFont);
			setCoverItalicFont(boldFont);
			setCoverBoldFont(regularFont);
			setCoverSmallFont(boldFont);
			setCoverLightFont(regularFont);
			setCoverSmallBoldFont(regularFont);
			setSansHeadFont(condensedExtraBoldFont);
			setSansHeadBoldFont(regularFont);
			setQuoteFont(condensedExtraBoldFont);
			setStagRegularFont(stagLightFont);
			setSectionFont(regularFont);
			setLabelFont(regularFont);
			setMenuFont(condensedBoldFont);
			setNavFont(serifFont);
			setPullQuoteItalicFont(condensedFont);
			setArticleFont(italicTextFont);
			setArticleBoldFont(regularFont);
			setArticleItalicFont(regularFont);
			setTeaserFont(italicTextFont);
			setDateFont(serifFont);
			setSectionHeadFont(regularFont);
			setSidebarFont(condensedExtraBoldFont);
			setLeadFont(condensedExtraBoldFont);
			setSourceFont(serifFont);
			setCreditFont(condensedExtraBoldFont);
			setTagFont(serifFont);
			setQuoteBoldFont(condensedExtraBoldFont);
			setKickerFont(serifItalicFont);
			setFootnoteFont(serifItalicFont);
			setPullQuoteFont(condensedBoldFont);
			setButtonFont(condensedFont);
			setLinkFont(condensedExtraBoldFont);
			setErrorFont(serifItalicFont);
			setWarningFont(boldFont);
			setInfoFont(serifItalicFont);
			setSmallCapsFont(serifFont);
			setAbstractFont(boldFont);
			setSubtitleFont(condensedExtraBoldFont);
			setBodyLightFont(condensedExtraBoldFont);
			setSubheadBoldFont(serifFont);
			setBodyBoldFont(condensedExtraBoldFont);
			setFooterFont(condensedExtraBoldFont);
			setTaglineFont(stagLightFont);
			setBylineFont(condensedExtraBoldFont);
			setDatelineFont(condensedBoldFont);
			setCaptionSmallFont(serifFont);
			setBoxFont(condensedExtraBoldFont);
			setTagBoldFont(condensedExtraBoldFont);
			setTagItalicFont(serifFont);
			setTagLightFont(condensedExtraBoldFont);
			setBoxBoldFont(serifFont);
			setSmallCapsBoldFont(serifItalicFont);
			
		} else if ( context.getResources().getString( R.string.client_string ).equals("androidapp-hbm") ) {
			
			// No serifBoldFont is loaded here, and none of the role setters below read it.
			// condensedFont and condensedBoldFont share one file, and boldFont and
			// condensedExtraBoldFont share another.
			regularFont = Typeface.createFromAsset( context.getAssets(), "fonts/ITCFranklinGothicStd-Book.otf" );
			italicTextFont =		Typeface.createFromAsset( context.getAssets(), "fonts/ITCFranklinGothicStd-BookIt.otf" );
			boldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/ITCFranklinGothicStd-Demi.otf" );
			serifFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/BerkeleyStd-Medium.otf" );
			serifItalicFont = Typeface.createFromAsset( context.getAssets(), "fonts/BerkeleyStd-Italic.otf" );
			condensedFont =		Typeface.createFromAsset( context.getAssets(), "fonts/ITCFranklinGothicStd-MdCd.otf" );
			condensedBoldFont = Typeface.createFromAsset( context.getAssets(), "fonts/ITCFranklinGothicStd-MdCd.otf" );
			condensedExtraBoldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/ITCFranklinGothicStd-Demi.otf" );
			
			// Roles this branch leaves null include labelBold, digest, stagBold, bodySmall and
			// tagMedium.
			setPrimaryFont(regularFont);
			setCaptionFont(regularFont);
			setHeadlineFont(italicTextFont);
			setSubheadFont(boldFont);
			setCondensedLightFont(boldFont);
			setTitleFont(condensedBoldFont);
			setTextFont(serifFont);
			setItalicFont(serifFont);
			setSemiBoldFont(serifItalicFont);
			setMastheadFont(boldFont);
			setMastheadBoldFont(boldFont);
			setMastheadItalicFont(regularFont);
			setMastheadLightFont(boldFont);
			setCoverFont(boldFont);
			setCoverItalicFont(boldFont);
			setCoverBoldFont(regularFont);
			setCoverSmallFont(boldFont);
			setCoverLightFont(regularFont);
			setCoverSmallBoldFont(boldFont);
			setSansHeadFont(regularFont);
			setSansHeadBoldFont(regularFont);
			setQuoteFont(condensedExtraBoldFont);
			setStagRegularFont(condensedExtraBoldFont);
			setSectionFont(regularFont);
			setLabelFont(regularFont);
			setMenuFont(italicTextFont);
			setNavFont(regularFont);
			setPullQuoteItalicFont(condensedExtraBoldFont);
			setArticleFont(italicTextFont);
			setArticleBoldFont(regularFont);
			setArticleItalicFont(regularFont);
			setTeaserFont(boldFont);
			setDateFont(serifFont);
			setSectionHeadFont(regularFont);
			setSidebarFont(condensedFont);
			setLeadFont(condensedFont);
			setSourceFont(serifFont);
			setCreditFont(condensedExtraBoldFont);
			setTagFont(regularFont);
			setQuoteBoldFont(serifFont);
			setKickerFont(serifItalicFont);
			setFootnoteFont(boldFont);
			setPullQuoteFont(regularFont);
			setButtonFont(boldFont);
			setLinkFont(boldFont);
			setErrorFont(regularFont);
			setWarningFont(boldFont);
			setInfoFont(serifItalicFont);
			setSmallCapsFont(serifFont);
			setAbstractFont(boldFont);
			setSubtitleFont(boldFont);
			setBodyLightFont(boldFont);
			setSubheadBoldFont(boldFont);
			setBodyBoldFont(regularFont);
			setFooterFont(regularFont);
			setTaglineFont(boldFont);
			setBylineFont(boldFont);
			setDatelineFont(boldFont);
			setCaptionSmallFont(regularFont);
			setBoxFont(regularFont);
			setTagBoldFont(condensedExtraBoldFont);
			setTagItalicFont(serifFont);
			setTagLightFont(boldFont);
			setBoxBoldFont(boldFont);
			setSmallCapsBoldFont(boldFont);
			
		} else if ( context.getResources().getString( R.string.client_string ).equals("androidapp-dein") ) {

			// italicTextFont and serifItalicFont share one file, and condensedBoldFont and
			// condensedExtraBoldFont share another. praterBoldFont is loaded straight into the
			// field that also serves as its role.
			regularFont = Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSans-Regular.otf" );
			italicTextFont =		Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSerif-Italic.otf" );
			boldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSans-Bold.otf" );
			serifFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSerif-Regular.otf" );
			serifBoldFont = Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSerif-SemiBold.otf" );
			serifItalicFont = Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSerif-Italic.otf" );
			condensedFont =		Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-Regular.otf" );
			condensedBoldFont = Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-Bold.otf" );
			condensedItalicFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-RegularItalic.otf" );
			condensedExtraBoldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-Bold.otf" );
			condensedSemiBoldFont = 		Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-SemiBold.otf" );
			praterBoldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/PraterSansOffcPro-Bold.ttf" );

			// This is the only constructor branch that sets the digest, stagBold and praterBold
			// roles. bodySmall and tagMedium stay null.
			setPrimaryFont(regularFont);
			setCaptionFont(regularFont);
			setHeadlineFont(italicTextFont);
			setSubheadFont(boldFont);
			setDigestFont(condensedSemiBoldFont);
			setCondensedLightFont(condensedFont);
			setTitleFont(condensedBoldFont);
			setStagBoldFont(condensedItalicFont);
			setTextFont(serifFont);
			setItalicFont(serifBoldFont);
			setSemiBoldFont(serifItalicFont);
			setQuoteFont(condensedExtraBoldFont);
			setStagRegularFont(condensedExtraBoldFont);
			setSectionFont(regularFont);
			setLabelFont(regularFont);
			setMenuFont(condensedBoldFont);
			setNavFont(condensedFont);
			setPullQuoteItalicFont(regularFont);
			setArticleFont(condensedBoldFont);
			setArticleBoldFont(condensedFont);
			setArticleItalicFont(condensedFont);
			setTeaserFont(boldFont);
			setLabelBoldFont(regularFont);
			setDateFont(serifFont);
			setSectionHeadFont(serifFont);
			setSourceFont(boldFont);
			setCreditFont(condensedExtraBoldFont);
			setTagFont(serifFont);
			setQuoteBoldFont(serifFont);
			setKickerFont(condensedFont);
			setFootnoteFont(boldFont);
			setPullQuoteFont(serifFont);
			setButtonFont(boldFont);
			setLinkFont(boldFont);
			setErrorFont(regularFont);
			setWarningFont(boldFont);
			setInfoFont(regularFont);
			setSmallCapsFont(regularFont);
			setAbstractFont(boldFont);
			setSubtitleFont(serifFont);
			setBodyLightFont(serifFont);
			setSubheadBoldFont(serifFont);
			setBodyBoldFont(serifFont);
			setFooterFont(serifFont);
			setTaglineFont(boldFont);
			setBylineFont(praterBoldFont);
			setDatelineFont(condensedBoldFont);
			setCaptionSmallFont(condensedFont);
			setBoxFont(condensedFont);
			setTagBoldFont(condensedExtraBoldFont);
			setTagItalicFont(serifFont);
			setTagLightFont(condensedBoldFont);
			setBoxBoldFont(regularFont);
			setSmallCapsBoldFont(regularFont);
			setPraterBoldFont(praterBoldFont);
			setMastheadFont(boldFont);
			setMastheadBoldFont(boldFont);
			setMastheadItalicFont(regularFont);
			setMastheadLightFont(boldFont);
			setCoverFont(boldFont);
			setCoverItalicFont(boldFont);
			setCoverBoldFont(regularFont);
			setCoverSmallFont(boldFont);
			setCoverLightFont(regularFont);
			setCoverSmallBoldFont(condensedBoldFont);
			setSansHeadFont(condensedBoldFont);
			setSansHeadBoldFont(boldFont);
			setSidebarFont(boldFont);
			setLeadFont(boldFont);
			
		}
		
		// default fonts
		else {
			// Loads every base face that either set in applyIssueFonts reads, including the
			// grotesque and mercury faces used only by the periodical-specific set.
			// grotesqueBoldFont and grotesqueHeavyFont share one file, and condensedBoldFont and
			// condensedExtraBoldFont share another; lightFont and stagLightFont are not loaded
			// here.
			regularFont = Typeface.createFromAsset( context.getAssets(), SPIEGEL_REGULAR );
			italicTextFont =		Typeface.createFromAsset( context.getAssets(), SPIEGEL_ITALIC );
			boldFont = 	Typeface.createFromAsset( context.getAssets(), SPIEGEL_BOLD );
			condensedSemiBoldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-SemiBold.otf" );
			serifFont = 	Typeface.createFromAsset( context.getAssets(), SPIEGEL_SERIF_REGULAR );
			serifBoldFont = Typeface.createFromAsset( context.getAssets(), SPIEGEL_SERIF_BOLD );
			serifItalicFont = Typeface.createFromAsset( context.getAssets(), SPIEGEL_SERIF_ITALIC );
			condensedFont =		Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-Regular.otf" );
			condensedBoldFont = Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-Bold.otf" );
			condensedItalicFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-RegularItalic.otf" );
			condensedExtraBoldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SpiegelSansCd-Bold.otf" );
			grotesqueMediumFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SuperGroteskOT-Med.otf" );
			grotesqueBoldFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SuperGroteskOT-Bld.otf" );
			grotesqueFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SuperGroteskOT.otf" );
			mercuryFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/MercuryTextG1-Roman-Pro.otf" );
			mercuryItalicFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/MercuryTextG1-Italic-Pro.otf" );
			grotesqueHeavyFont = 	Typeface.createFromAsset( context.getAssets(), "fonts/SuperGroteskOT-Bld.otf" );
			
			// These are the roles that applyIssueFonts does not assign, so they keep these values
			// across later syncIssueInfo calls. mastheadItalic, mastheadLight and stagRegular are
			// not among them and remain null.
			setMastheadFont(regularFont);
			setMastheadBoldFont(regularFont);
			setCoverFont(boldFont);
			setCoverItalicFont(regularFont);
			setCoverBoldFont(regularFont);
			setCoverSmallFont(boldFont);
			setCoverLightFont(regularFont);
			setCoverSmallBoldFont(regularFont);
			setSansHeadFont(condensedBoldFont);
			setSansHeadBoldFont(serifFont);
			setSidebarFont(boldFont);
			setLeadFont(boldFont);

			// This call must come after the base faces above are loaded, because applyIssueFonts
			// only copies existing faces into roles. If getClientType() does not return 0, nothing
			// further is assigned and every role not set just above stays null.
			applyIssueFonts( context, context.getResources().getString( R.string.param_periodical ) );
			
		}
		
	}
	
	/**
	 * Reassigns most role fields from base faces already loaded by the constructor and loads
	 * nothing itself. It acts only when AppConfig's getClientType() returns 0; otherwise it
	 * changes nothing but still logs. In that case periodicalCode must not be null, since contains
	 * is called on it. Roles it never touches, namely masthead, cover, sansHead, lead, sidebar and
	 * stagRegular, keep their constructor values.
	 */
	public void applyIssueFonts( Context context, String periodicalCode ) {
		
		// The log line runs before the client-type check, so the code is logged even when no fonts
		// change.
		DebugLog.log( "updateIssueFonts: " + periodicalCode );
		
		// apply custom fonts for particular issues
		if ( AppConfig.getInstance( context ).getClientType() == 0 ) {
			// A case-sensitive substring match: any code containing the marker anywhere, for
			// example a longer code with a suffix, takes this set. Every other code, including an
			// empty one, takes the standard set below.
			if ( periodicalCode.contains("SPJO") ) {
				// This set reads the grotesque and mercury faces that only the fallback
				// constructor branch loads; labelBold still takes regularFont. It leaves
				// condensedLight, title, digest and stagBold as they were, so after a switch from
				// the standard set those four keep the standard set's values.
				setPrimaryFont(grotesqueMediumFont);
				setCaptionFont(grotesqueFont);
				setHeadlineFont(grotesqueMediumFont);
				setSubheadFont(grotesqueBoldFont);
				setTextFont(mercuryFont);
				setItalicFont(mercuryFont);
				setSemiBoldFont(mercuryItalicFont);
				setQuoteFont(grotesqueHeavyFont);
				setSectionFont(grotesqueMediumFont);
				setLabelFont(grotesqueMediumFont);
				setMenuFont(grotesqueMediumFont);
				setNavFont(grotesqueMediumFont);
				setPullQuoteItalicFont(grotesqueMediumFont);
				setArticleFont(grotesqueMediumFont);
				setArticleBoldFont(grotesqueMediumFont);
				setArticleItalicFont(grotesqueMediumFont);
				setTeaserFont(grotesqueMediumFont);
				setLabelBoldFont(regularFont);
				setDateFont(mercuryFont);
				setSectionHeadFont(mercuryFont);
				setSourceFont(grotesqueBoldFont);
				setCreditFont(grotesqueHeavyFont);
				setTagFont(mercuryFont);
				setQuoteBoldFont(grotesqueBoldFont);
				setKickerFont(grotesqueFont);
				setFootnoteFont(grotesqueBoldFont);
				setPullQuoteFont(mercuryFont);
				setButtonFont(grotesqueBoldFont);
				setLinkFont(grotesqueBoldFont);
				setErrorFont(mercuryFont);
				setWarningFont(grotesqueBoldFont);
				setInfoFont(grotesqueMediumFont);
				setSmallCapsFont(grotesqueMediumFont);
				setAbstractFont(grotesqueBoldFont);
				setSubtitleFont(mercuryFont);
				setBodyLightFont(mercuryFont);
				setSubheadBoldFont(mercuryFont);
				setBodyBoldFont(mercuryFont);
				setFooterFont(mercuryFont);
				setTaglineFont(grotesqueBoldFont);
				setBylineFont(grotesqueBoldFont);
				setDatelineFont(grotesqueMediumFont);
				setCaptionSmallFont(mercuryFont);
				setBoxFont(grotesqueMediumFont);
				setTagBoldFont(grotesqueHeavyFont);
				setTagItalicFont(mercuryFont);
				setTagLightFont(grotesqueBoldFont);
				setBoxBoldFont(grotesqueMediumFont);
				setSmallCapsBoldFont(grotesqueMediumFont);
				
			} else {
				// This is the standard set. Every role the periodical set writes is also written
				// here, so a switch back through syncIssueInfo restores each of them. It
				// additionally sets digest, condensedLight, title and stagBold.
				setPrimaryFont(regularFont);
				setCaptionFont(regularFont);
				setHeadlineFont(italicTextFont);
				setSubheadFont(boldFont);
				setDigestFont(condensedSemiBoldFont);
				setCondensedLightFont(condensedFont);
				setTitleFont(condensedBoldFont);
				setStagBoldFont(condensedItalicFont);
				setTextFont(serifFont);
				setItalicFont(serifBoldFont);
				setSemiBoldFont(serifItalicFont);
				setQuoteFont(condensedExtraBoldFont);
				setSectionFont(regularFont);
				setLabelFont(regularFont);
				setMenuFont(boldFont);
				setNavFont(regularFont);
				setPullQuoteItalicFont(regularFont);
				setArticleFont(boldFont);
				setArticleBoldFont(regularFont);
				setArticleItalicFont(regularFont);
				setTeaserFont(boldFont);
				setLabelBoldFont(regularFont);
				setDateFont(serifFont);
				setSectionHeadFont(serifFont);
				setSourceFont(boldFont);
				setCreditFont(condensedExtraBoldFont);
				setTagFont(serifFont);
				setQuoteBoldFont(serifFont);
				setKickerFont(condensedFont);
				setFootnoteFont(boldFont);
				setPullQuoteFont(serifFont);
				setButtonFont(boldFont);
				setLinkFont(boldFont);
				setErrorFont(regularFont);
				setWarningFont(boldFont);
				setInfoFont(regularFont);
				setSmallCapsFont(regularFont);
				setAbstractFont(boldFont);
				setSubtitleFont(serifFont);
				setBodyLightFont(serifFont);
				setSubheadBoldFont(serifFont);
				setBodyBoldFont(serifFont);
				setFooterFont(serifFont);
				setTaglineFont(boldFont);
				setBylineFont(boldFont);
				setDatelineFont(boldFont);
				setCaptionSmallFont(serifFont);
				setBoxFont(regularFont);
				setTagBoldFont(condensedExtraBoldFont);
				setTagItalicFont(serifFont);
				setTagLightFont(condensedBoldFont);
				setBoxBoldFont(regularFont);
				setSmallCapsBoldFont(regularFont);
			}
		}
	}
	
	/**
	 * The setters and getters that follow only store and return the role field. A setter accepts
	 * null, and because roles hold shared references, setting one role never changes another role
	 * that held the same face.
	 */
	public void setPrimaryFont( Typeface thisTypeface ) { this.primaryFont = thisTypeface; }
	
	public Typeface getPrimaryFont() { return this.primaryFont; }
	
	public void setHeadlineFont( Typeface thisTypeface ) { this.headlineFont = thisTypeface; }
	
	public Typeface getHeadlineFont() { return this.headlineFont; }
	
	public void setSubheadFont( Typeface thisTypeface ) { this.subheadFont = thisTypeface; }
	
	public Typeface getSubheadFont() { return this.subheadFont; }
	
	public void setTextFont( Typeface thisTypeface ) { this.textFont = thisTypeface; }
	
	public Typeface getTextFont() { return this.textFont; }
	
	public void setItalicFont( Typeface thisTypeface ) { this.italicFont = thisTypeface; }
	
	public Typeface getItalicFont() { return this.italicFont; }
	
	public void setSemiBoldFont( Typeface thisTypeface ) { this.semiBoldFont = thisTypeface; }
	
	public Typeface getSemiBoldFont() { return this.semiBoldFont; }
	
	public void setCondensedLightFont( Typeface thisTypeface ) { this.condensedLightFont = thisTypeface; }
	
	public Typeface getCondensedLightFont() { return this.condensedLightFont; }
	
	public void setTitleFont( Typeface thisTypeface ) { this.titleFont = thisTypeface; }
	
	public Typeface getTitleFont() { return this.titleFont; }
	
	public void setQuoteFont( Typeface thisTypeface ) { this.quoteFont = thisTypeface; }
	
	public Typeface getQuoteFont() { return this.quoteFont; }
	
	public Typeface getSectionFont() { return this.sectionFont; }
	
	public void setSectionFont( Typeface thisTypeface ) { this.sectionFont = thisTypeface; }
	
	public Typeface getTeaserFont() { return this.teaserFont; }
	
	public void setTeaserFont( Typeface thisTypeface ) { this.teaserFont = thisTypeface; }
	
	public void setDateFont( Typeface thisTypeface ) { this.dateFont = thisTypeface; }
	
	public Typeface getDateFont() { return this.dateFont; }
	
	public Typeface getLabelFont() { return this.labelFont; }
	
	public void setLabelFont( Typeface thisTypeface ) { this.labelFont = thisTypeface; }
	
	public Typeface getSourceFont() { return this.sourceFont; }
	
	public void setSourceFont( Typeface thisTypeface ) { this.sourceFont = thisTypeface; }
	
	public Typeface getCreditFont() { return this.creditFont; }
	
	public void setCreditFont( Typeface thisTypeface ) { this.creditFont = thisTypeface; }
	
	public Typeface getTagFont() { return this.tagFont; }
	
	public void setTagFont( Typeface thisTypeface ) { this.tagFont = thisTypeface; }
	
	public Typeface getKickerFont() { return this.kickerFont; }
	
	public void setKickerFont( Typeface thisTypeface ) { this.kickerFont = thisTypeface; }
	
	public Typeface getFootnoteFont() { return this.footnoteFont; }
	
	public void setFootnoteFont( Typeface thisTypeface ) { this.footnoteFont = thisTypeface; }
	
	public Typeface getPullQuoteFont() { return this.pullQuoteFont; }
	
	public void setPullQuoteFont( Typeface thisTypeface ) { this.pullQuoteFont = thisTypeface; }
	
	public Typeface getMenuFont() { return this.menuFont; }
	
	public void setMenuFont( Typeface thisTypeface ) { this.menuFont = thisTypeface; }
	
	public Typeface getNavFont() { return this.navFont; }
	
	public void setNavFont( Typeface thisTypeface ) { this.navFont = thisTypeface; }
	
	public Typeface getButtonFont() { return this.buttonFont; }
	
	public void setButtonFont( Typeface thisTypeface ) { this.buttonFont = thisTypeface; }
	
	public Typeface getLinkFont() { return this.linkFont; }
	
	public void setLinkFont( Typeface thisTypeface ) { this.linkFont = thisTypeface; }
	
	public Typeface getErrorFont() { return this.errorFont; }
	
	public void setErrorFont( Typeface thisTypeface ) { this.errorFont = thisTypeface; }
	
	public Typeface getInfoFont() { return this.infoFont; }
	
	public void setInfoFont( Typeface thisTypeface ) { this.infoFont = thisTypeface; }
	
	public Typeface getWarningFont() { return this.warningFont; }
	
	public void setWarningFont( Typeface thisTypeface ) { this.warningFont = thisTypeface; }

	/**
	 * The getter for this role is with the alias getters near the end of the class.
	 */
	public void setSubtitleFont( Typeface thisTypeface ) { this.subtitleFont = thisTypeface; }
	
	public Typeface getFooterFont() { return this.footerFont; }
	
	public void setFooterFont( Typeface thisTypeface ) { this.footerFont = thisTypeface; }

	public Typeface getTaglineFont() { return this.taglineFont; }
	
	public void setTaglineFont( Typeface thisTypeface ) { this.taglineFont = thisTypeface; }

	public Typeface getBylineFont() { return this.bylineFont; }
	
	public void setBylineFont( Typeface thisTypeface ) { this.bylineFont = thisTypeface; }
	
	public Typeface getDatelineFont() { return this.datelineFont; }
	
	public void setDatelineFont( Typeface thisTypeface ) { this.datelineFont = thisTypeface; }
	
	public Typeface getCaptionSmallFont() { return this.captionSmallFont; }
	
	public void setCaptionSmallFont( Typeface thisTypeface ) { this.captionSmallFont = thisTypeface; }

	public Typeface getSectionHeadFont() { return this.sectionHeadFont; }
	
	public void setSectionHeadFont( Typeface thisTypeface ) { this.sectionHeadFont = thisTypeface; }
	
	public Typeface getArticleFont() { return this.articleFont; }
	
	public void setArticleFont( Typeface thisTypeface ) { this.articleFont = thisTypeface; }
	
	public Typeface getArticleBoldFont() { return this.articleBoldFont; }
	
	public void setArticleBoldFont( Typeface thisTypeface ) { this.articleBoldFont = thisTypeface; }
	
	public Typeface getArticleItalicFont() { return this.articleItalicFont; }
	
	public void setArticleItalicFont( Typeface thisTypeface ) { this.articleItalicFont = thisTypeface; }
	
	public Typeface getTagBoldFont() { return this.tagBoldFont; }
	
	public void setTagBoldFont( Typeface thisTypeface ) { this.tagBoldFont = thisTypeface; }
	
	public Typeface getTagItalicFont() { return this.tagItalicFont; }
	
	public void setTagItalicFont( Typeface thisTypeface ) { this.tagItalicFont = thisTypeface; }
	
	public Typeface getTagLightFont() { return this.tagLightFont; }
	
	public void setTagLightFont( Typeface thisTypeface ) { this.tagLightFont = thisTypeface; }
	
	public Typeface getTagMediumFont() { return this.tagMediumFont; }
	
	public void setTagMediumFont( Typeface thisTypeface ) { this.tagMediumFont = thisTypeface; }
	
	public Typeface getBoxBoldFont() { return this.boxBoldFont; }
	
	public void setBoxBoldFont( Typeface thisTypeface ) { this.boxBoldFont = thisTypeface; }
	
	public Typeface getBodyBoldFont() { return this.bodyBoldFont; }
	
	public void setBodyBoldFont( Typeface thisTypeface ) { this.bodyBoldFont = thisTypeface; }
	
	public Typeface getPullQuoteItalicFont() { return this.pullQuoteItalicFont; }
	
	public void setPullQuoteItalicFont( Typeface thisTypeface ) { this.pullQuoteItalicFont = thisTypeface; }

	public Typeface getBodySmallFont() { return this.bodySmallFont; }
	
	public void setBodySmallFont( Typeface thisTypeface ) { this.bodySmallFont = thisTypeface; }
	
	public Typeface getBodyLightFont() { return this.bodyLightFont; }
	
	public void setBodyLightFont( Typeface thisTypeface ) { this.bodyLightFont = thisTypeface; }
	
	public Typeface getSubheadBoldFont() { return this.subheadBoldFont; }
	
	public void setSubheadBoldFont( Typeface thisTypeface ) { this.subheadBoldFont = thisTypeface; }
	
	public Typeface getSmallCapsFont() { return this.smallCapsFont; }
	
	public void setSmallCapsFont( Typeface thisTypeface ) { this.smallCapsFont = thisTypeface; }
	
	public Typeface getSmallCapsBoldFont() { return this.smallCapsBoldFont; }
	
	public void setSmallCapsBoldFont( Typeface thisTypeface ) { this.smallCapsBoldFont = thisTypeface; }
	
	public Typeface getQuoteBoldFont() { return this.quoteBoldFont; }
	
	public void setQuoteBoldFont( Typeface thisTypeface ) { this.quoteBoldFont = thisTypeface; }
	
	public Typeface getMastheadFont() { return this.mastheadFont; }
	
	public void setMastheadFont( Typeface thisTypeface ) { this.mastheadFont = thisTypeface; }
	
	public Typeface getMastheadBoldFont() { return this.mastheadBoldFont; }
	
	public void setMastheadBoldFont( Typeface thisTypeface ) { this.mastheadBoldFont = thisTypeface; }
	
	public Typeface getMastheadItalicFont() { return this.mastheadItalicFont; }
	
	public void setMastheadItalicFont( Typeface thisTypeface ) { this.mastheadItalicFont = thisTypeface; }
	
	public Typeface getCoverFont() { return this.coverFont; }
	
	public void setMastheadLightFont( Typeface thisTypeface ) { this.mastheadLightFont = thisTypeface; }
	
	public Typeface getCoverBoldFont() { return this.coverBoldFont; }
	
	public void setCoverFont( Typeface thisTypeface ) { this.coverFont = thisTypeface; }
	
	public Typeface getCoverItalicFont() { return this.coverItalicFont; }
	
	public void setCoverBoldFont( Typeface thisTypeface ) { this.coverBoldFont = thisTypeface; }
	
	public Typeface getCoverLightFont() { return this.coverLightFont; }
	
	public void setCoverItalicFont( Typeface thisTypeface ) { this.coverItalicFont = thisTypeface; }
	
	public Typeface getCoverSmallFont() { return this.coverSmallFont; }
	
	public void setCoverLightFont( Typeface thisTypeface ) { this.coverLightFont = thisTypeface; }
	
	public Typeface getCoverSmallBoldFont() { return this.coverSmallBoldFont; }
	
	public void setCoverSmallFont( Typeface thisTypeface ) { this.coverSmallFont = thisTypeface; }
	
	/**
	 * getBoxFont backs both getBoldFont and getBoxTextTypeface, so setBoxFont changes what both
	 * return.
	 */
	public Typeface getBoxFont() { return this.boxFont; }
	
	public void setCoverSmallBoldFont( Typeface thisTypeface ) { this.coverSmallBoldFont = thisTypeface; }
	
	public Typeface getAbstractFont() { return this.abstractFont; }
	
	public void setBoxFont( Typeface thisTypeface ) { this.boxFont = thisTypeface; }
	
	public Typeface getSansHeadFont() { return this.sansHeadFont; }
	
	public void setAbstractFont( Typeface thisTypeface ) { this.abstractFont = thisTypeface; }
	
	public Typeface getSansHeadBoldFont() { return this.sansHeadBoldFont; }
	
	/**
	 * The getter for this role is with the alias getters near the end of the class.
	 */
	public void setCaptionFont( Typeface thisTypeface ) { this.captionFont = thisTypeface; }
	
	public Typeface getLabelBoldFont() { return this.labelBoldFont; }
	
	public void setSansHeadFont( Typeface thisTypeface ) { this.sansHeadFont = thisTypeface; }
	
	public Typeface getLeadFont() { return this.leadFont; }
	
	public void setSansHeadBoldFont( Typeface thisTypeface ) { this.sansHeadBoldFont = thisTypeface; }
	
	public Typeface getSidebarFont() { return this.sidebarFont; }
	
	public void setLabelBoldFont( Typeface thisTypeface ) { this.labelBoldFont = thisTypeface; }
	
	public void setLeadFont( Typeface thisTypeface ) { this.leadFont = thisTypeface; }
	
	public void setSidebarFont( Typeface thisTypeface ) { this.sidebarFont = thisTypeface; }
	
	public void setDigestFont( Typeface thisTypeface ) { this.digestFont = thisTypeface; }
	
	public Typeface getDigestFont() { return this.digestFont; }
	
	public void setStagBoldFont( Typeface thisTypeface ) { this.stagBoldFont = thisTypeface; }
	
	public Typeface getStagBoldFont() { return this.stagBoldFont; }
	
	/**
	 * This writes the same field that the fourth constructor branch loads the asset into, so it
	 * replaces that base face as well as the role.
	 */
	public void setPraterBoldFont( Typeface thisTypeface ) { this.praterBoldFont = thisTypeface; }
	
	public Typeface getPraterBoldFont() { return this.praterBoldFont; }
	
	public Typeface getStagRegularFont() { return this.stagRegularFont; }
	
	public void setStagRegularFont( Typeface thisTypeface ) { this.stagRegularFont = thisTypeface; }
	

	// The views ask for the fonts by the role they play there; each maps onto one of the roles above.
	public Typeface getCaptionFont() { return this.captionFont; }
	public Typeface getSubtitleFont() { return this.subtitleFont; }
	/**
	 * getTypeface, getHomeTextTypeface and getRegularTypeface all return the primary role, so
	 * setPrimaryFont changes what all three return.
	 */
	public Typeface getTypeface() { return getPrimaryFont(); }
	/**
	 * This returns the box role, not the boldFont base face, whereas getBoldTypeface returns the
	 * body-bold role.
	 */
	public Typeface getBoldFont() { return getBoxFont(); }
	/**
	 * The tagMedium role is set only in the first constructor branch, so this returns null for
	 * every other client.
	 */
	public Typeface getTagMediumFontBox() { return getTagMediumFont(); }
	public Typeface getButtonTypeface() { return getButtonFont(); }
	/**
	 * The headline role also backs getNewVersionHeadlineTypeface, getDialogHeadlineTypeface and
	 * getDialogTitleTypeface, and it is null in the first constructor branch.
	 */
	public Typeface getHeadlineTypeface() { return getHeadlineFont(); }
	public Typeface getTextTypeface() { return getTextFont(); }
	public Typeface getLinkTypeface() { return getLinkFont(); }
	public Typeface getItalicTypeface() { return getItalicFont(); }
	public Typeface getBoldTypeface() { return getBodyBoldFont(); }
	/**
	 * The kicker role is shared by getPrefixTypeface, getRoofLineTypeface and
	 * getTocPrefixTypeface.
	 */
	public Typeface getPrefixTypeface() { return getKickerFont(); }
	/**
	 * The semiBold role is shared by getHighlightTypeface, getTocHighlightTypeface and
	 * getSearchHitTypeface.
	 */
	public Typeface getHighlightTypeface() { return getSemiBoldFont(); }
	public Typeface getHomeTextTypeface() { return getPrimaryFont(); }
	/**
	 * The info role backs the dialog-text, gallery-info, tooltip and issue-info aliases alike.
	 */
	public Typeface getDialogTextTypeface() { return getInfoFont(); }
	public Typeface getRegularTypeface() { return getPrimaryFont(); }
	public Typeface getHeaderTypeface() { return getSectionHeadFont(); }
	public Typeface getGalleryInfoTypeface() { return getInfoFont(); }
	public Typeface getInterviewTypeface() { return getQuoteFont(); }
	public Typeface getBoxTextTypeface() { return getBoxFont(); }
	public Typeface getIntertitleTypeface() { return getSubheadFont(); }
	public Typeface getHeadlineAltTypeface() { return getSansHeadFont(); }
	public Typeface getBodyTypeface() { return getArticleFont(); }
	public Typeface getRoofLineTypeface() { return getKickerFont(); }
	public Typeface getCaptionTypeface() { return getCaptionFont(); }
	/**
	 * The masthead role is set by every constructor branch and never by applyIssueFonts, so this
	 * value does not change on syncIssueInfo.
	 */
	public Typeface getInitialTypeface() { return getMastheadFont(); }
	public Typeface getTocHeadlineTypeface() { return getSansHeadBoldFont(); }
	public Typeface getTocHighlightTypeface() { return getSemiBoldFont(); }
	public Typeface getProgressTypeface() { return getLabelFont(); }
	public Typeface getNewVersionHeadlineTypeface() { return getHeadlineFont(); }
	public Typeface getNewVersionTextTypeface() { return getTextFont(); }
	public Typeface getNewVersionButtonTypeface() { return getButtonFont(); }
	public Typeface getSizeTypeface() { return getLabelFont(); }
	public Typeface getTeaserHeadlineTypeface() { return getTeaserFont(); }
	public Typeface getDialogHeadlineTypeface() { return getHeadlineFont(); }
	public Typeface getAuthorTypeface() { return getBylineFont(); }
	public Typeface getSubtitleTypeface() { return getSubtitleFont(); }
	public Typeface getSearchHitTypeface() { return getSemiBoldFont(); }
	/**
	 * This returns the credit role; in the fallback branch it comes from applyIssueFonts, so it
	 * stays null when that method applies nothing.
	 */
	public Typeface getCaptionBoldTypeface() { return getCreditFont(); }
	public Typeface getDigitalTypeface() { return getFooterFont(); }
	public Typeface getSublineTypeface() { return getTaglineFont(); }
	public Typeface getTocFolderTypeface() { return getSectionFont(); }
	public Typeface getTocPrefixTypeface() { return getKickerFont(); }
	/**
	 * The nav role backs both this and getSeparatorTypeface.
	 */
	public Typeface getTocSeparatorTypeface() { return getNavFont(); }
	public Typeface getTooltipTypeface() { return getInfoFont(); }
	public Typeface getSectionTitleTypeface() { return getSectionFont(); }
	/**
	 * The sectionHead role also backs getHeaderTypeface.
	 */
	public Typeface getRessortHeaderTypeface() { return getSectionHeadFont(); }
	public Typeface getCancelButtonTypeface() { return getButtonFont(); }
	public Typeface getIssueInfoTypeface() { return getInfoFont(); }
	public Typeface getSpanTypeface() { return getTagFont(); }
	public Typeface getSeparatorTypeface() { return getNavFont(); }
	public Typeface getDialogTitleTypeface() { return getHeadlineFont(); }
	public Typeface getNoteTypeface() { return getFootnoteFont(); }
	public Typeface getDescriptionTypeface() { return getTextFont(); }

	/**
	 * Has the same effect as applyIssueFonts: it re-reads AppConfig and reassigns roles for the
	 * given code from faces loaded at construction. A view that already holds a Typeface from an
	 * earlier getter keeps that object and sees the change only when it calls a getter again.
	 */
	public void syncIssueInfo( Context context, String periodicalCode ) { applyIssueFonts( context, periodicalCode ); }
}
