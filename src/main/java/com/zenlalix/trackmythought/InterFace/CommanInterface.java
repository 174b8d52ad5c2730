/*
 * Declares callback types for asynchronous work: each nested interface pairs an onSuccess that
 * receives one typed result with an argument-less onError that carries no detail about the
 * failure. The result is a model object, or a plain String for the two String variants. An
 * implementer gets either the payload or a bare failure signal, so any error context has to be
 * kept by whoever starts the work. The outer class holds no state or behaviour and serves only to
 * group the interfaces.
 */
package com.zenlalix.trackmythought.InterFace;

import com.zenlalix.trackmythought.model.Category;
import com.zenlalix.trackmythought.model.Checksum;
import com.zenlalix.trackmythought.model.DemoImage;
import com.zenlalix.trackmythought.model.Funkyimage;
import com.zenlalix.trackmythought.model.Imagegallery;
import com.zenlalix.trackmythought.model.Language;
import com.zenlalix.trackmythought.model.Organisation;
import com.zenlalix.trackmythought.model.OrganisationGreetings;
import com.zenlalix.trackmythought.model.Paytm;
import com.zenlalix.trackmythought.model.Response;
import com.zenlalix.trackmythought.model.SalesUser;
import com.zenlalix.trackmythought.model.User;

public class CommanInterface {

    public interface LoadingInterFaceUser{

        public void onSuccess(User objUser);
        public void onError();
    }

    public interface DownloadingInterFaceCommon{

        public void onSuccess(String strImageName);
        public void onError();
    }

    public interface LoadingInterFaceResponse{

        public void onSuccess(Response objResp);
        public void onError();
    }

    public interface LoadingInterFaceOrganisation{

        public void onSuccess(Organisation objOrg);
        public void onError();
    }

    public interface LoadingInterFaceFunkyImage{

        public void onSuccess(Funkyimage objFunkyimage);
        public void onError();
    }

    public interface LoadingInterFaceDemoImage{

        public void onSuccess(DemoImage objDemoImage);
        public void onError();
    }

    public interface LoadingInterFaceCategory{

        public void onSuccess(Category objCategory);
        public void onError();
    }

    /**
     * LoadingInterFaceImagegallery below has the same signature, yet the two are distinct types,
     * so an object implementing one cannot be passed where the other is required.
     */
    public interface LoadingInterFaceGalleryImages{

        public void onSuccess(Imagegallery objImagegallery);
        public void onError();
    }

    public interface LoadingInterFaceOrganisationGreetings{

        public void onSuccess(OrganisationGreetings objOrgGreetings);
        public void onError();
    }

    public interface LoadingInterFaceImagegallery{

        public void onSuccess(Imagegallery objImageGallery);
        public void onError();
    }

    public interface LoadingInterFaceSalesUser{

        public void onSuccess(SalesUser objSalesUser);
        public void onError();
    }

    public interface LoadingInterFaceLanguage{

        public void onSuccess(Language objLang);
        public void onError();
    }

    public interface LoadingInterFaceChecksum{

        public void onSuccess(Checksum objCSum);
        public void onError();
    }

    public interface LoadingInterFacePaytm{

        public void onSuccess(Paytm objPaytm);
        public void onError();
    }

    /**
     * Unlike LoadingInterFacePaytm, the success result here is a raw String rather than a parsed
     * model object.
     */
    public interface LoadingInterFacePaytmstr{

        public void onSuccess(String str);
        public void onError();
    }
}
